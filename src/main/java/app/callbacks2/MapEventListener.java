/*
 * Connects the train tracker to the Map screen. Position updates animate the camera, while train
 * selection, removal, new markers and follow changes are posted to the UI thread as runnables.
 * Each marker callback returns at once while map.googleMap is null, so events that arrive before
 * the map is ready are dropped, not queued. getContext hands the activity itself to the tracker.
 */
package app.callbacks2;

import android.content.Context;

import app.trains.TrainTracker.MapTrain;
import app.trains.TrainTracker.TrainListener;
import com.weldalin.uztrains.ui.Map;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import app.callbacks.PostedTask;
import app.listeners.DispatchRunnable;

public final class MapEventListener implements TrainListener {

    public final Map map;

    public MapEventListener(Map map) {
        this.map = map;
    }

    @Override
    public final void onPosition(LatLng pos) {
        // Unlike the other callbacks, this one has no null check and calls the map on the caller's
        // thread, so googleMap must already be set.
        GoogleMap map = this.map.googleMap;

        float zoom = map.getCameraPosition().zoom;

        // move the camera to the position, keeping the current zoom
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(pos, zoom);

        map.animateCamera(update);
    }

    @Override
    public final void onTrainSelected(final MapTrain route) {
        if (map.googleMap == null) return;

        map.runOnUiThread(new DispatchRunnable(1, route));
    }

    @Override
    public final void onTrainRemoved(final MapTrain route) {
        if (map.googleMap == null) return;

        // DeferredActionRunnable kind 0 removes the train's marker, if it has one, and sets
        // route.marker to null.
        map.runOnUiThread(new DeferredActionRunnable(0, route));
    }

    @Override
    public final void onMarkerAdded(final MarkerOptions options, final MapTrain route) {
        if (map.googleMap == null) return;

        map.runOnUiThread(new PostedTask(1, this, options, route));
    }

    @Override
    public final void onFollowChanged(final MapTrain route, final boolean afterInit) {
        if (map.googleMap == null) return;

        // MapRouteUpdateRunnable sets the marker's visibility to afterInit.
        map.runOnUiThread(new MapRouteUpdateRunnable(route, afterInit));
    }

    @Override
    public final Context getContext() {
        return map;
    }

}
