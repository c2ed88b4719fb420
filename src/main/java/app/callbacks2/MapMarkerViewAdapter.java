package app.callbacks2;

import android.view.View;

import com.weldalin.uztrains.ui.Map;

/**
 * Both view callbacks return the same view, built by Map.createMarkerView for the given marker.
 */
public final class MapMarkerViewAdapter implements t5.a_2.b_2 {

    public final Map map;

    public MapMarkerViewAdapter(Map map) {
        this.map = map;
    }

    @Override
    public final View a(v5.f_2 marker) {
        return Map.createMarkerView(map, marker);
    }

    @Override
    public final View b(v5.f_2 marker) {
        return Map.createMarkerView(map, marker);
    }

}
