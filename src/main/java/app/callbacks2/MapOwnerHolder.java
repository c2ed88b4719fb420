package app.callbacks2;

import app.trains.ScheduleMapViewModel.ScheduleMapState;

import com.google.android.gms.maps.GoogleMap;
import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * Runs when the camera move to the route's bounds ends: the state is shown on the map.
 */
public final class MapOwnerHolder implements GoogleMap.CancelableCallback {

    public final ScheduleMap map;
    public final ScheduleMapState adapter;

    public MapOwnerHolder(ScheduleMap map, ScheduleMapState adapter) {
        this.map = map;
        this.adapter = adapter;
    }

    // Finishing and cancelling both show the holder's entry on the map.
    @Override
    public final void onFinish() {
        ScheduleMap map = this.map;
        ScheduleMapState entry = this.adapter;
        map.populateMarkers(entry);
    }

    @Override
    public final void onCancel() {
        ScheduleMap map = this.map;
        ScheduleMapState entry = this.adapter;
        map.populateMarkers(entry);
    }

}
