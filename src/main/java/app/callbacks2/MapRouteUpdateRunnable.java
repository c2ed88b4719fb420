/*
 * Runs on the UI thread to show or hide a train's marker according to refresh. A train whose
 * marker is null is skipped.
 */
package app.callbacks2;

import app.trains.TrainTracker.MapTrain;

public final class MapRouteUpdateRunnable implements Runnable {

    public final MapTrain route;
    public final boolean refresh;

    public MapRouteUpdateRunnable(MapTrain route, boolean refresh) {
        this.route = route;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        if (route.marker != null) {
            route.marker.setVisible(refresh);
        }
    }

}
