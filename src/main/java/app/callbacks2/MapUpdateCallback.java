package app.callbacks2;

import app.callbacks.CameraStateTracker;

import com.weldalin.uztrains.ui.Map;

public final class MapUpdateCallback implements CameraStateTracker.Listener, t5.a_2.c_2 {

    public final Map map;

    public MapUpdateCallback(Map map) {
        this.map = map;
    }

    @Override
    public final void a() {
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
