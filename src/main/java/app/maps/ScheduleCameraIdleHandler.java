package app.maps;

import com.google.android.gms.maps.GoogleMap;
import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * When the route map's camera comes to rest zoomed in (see ViewActionHandler kind 7), the stop
 * markers are shown again by the map_markers setting.
 */
public final class ScheduleCameraIdleHandler implements GoogleMap.OnCameraIdleListener {
    public final ScheduleMap map;

    public ScheduleCameraIdleHandler(ScheduleMap map) {
        this.map = map;
    }

    @Override
    public final void onCameraIdle() {
        if (map.initialized) {
            map.applyMarkerVisibility();
        }
    }
}
