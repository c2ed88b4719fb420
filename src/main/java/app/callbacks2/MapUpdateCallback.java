/*
 * When the camera stops moving, refreshes marker visibility on the map screen if labels or trains
 * are shown; with both off nothing happens.
 */
package app.callbacks2;

import com.google.android.gms.maps.GoogleMap;

import com.weldalin.uztrains.ui.Map;

public final class MapUpdateCallback implements GoogleMap.OnCameraIdleListener {

    public final Map map;

    public MapUpdateCallback(Map map) {
        this.map = map;
    }

    @Override
    public final void onCameraIdle() {
        Map m0 = this.map;
        if (m0.showLabels) {
            m0.updateMarkerVisibility();
        } else {
            if (m0.showTrains) {
                m0.updateMarkerVisibility();
            }
        }
    }
}
