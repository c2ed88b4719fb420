package app.callbacks2;

import app.trains.TrainTracker.MapTrain;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class ScheduleMapTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ScheduleMapTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {

                // Kind 0 adds a train marker to the schedule map. The library kinds R8 merged in
                // stand in ScheduleMapTaskLibraryParts, out of the build.
                ScheduleMapEventListener listener = (ScheduleMapEventListener) first;
                MarkerOptions options = (MarkerOptions) second;
                MapTrain route = (MapTrain) third;

                Marker mapMarker = listener.map.googleMap.addMarker(options);

                // a() may return null; in that case the train is left without a marker.
                if (mapMarker != null) {
                    // The train icon is centred on its position and drawn above the stations.
                    mapMarker.setAnchor(0.5F, 0.5F);
                    mapMarker.setZIndex(4);
                    // The tag is the train id followed by "t"; for example, id 42 gives "42t".
                    mapMarker.setTag(route.getId() + "t");
                    route.marker = mapMarker;
                }

                return;
            }

        }
    }

}
