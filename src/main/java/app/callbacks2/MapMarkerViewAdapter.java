/*
 * Supplies info-window views for markers on the Map screen. Both methods return
 * Map.createMarkerView, and since the maps library calls getInfoWindow first, its view replaces
 * the whole window unless it is null.
 */
package app.callbacks2;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import com.weldalin.uztrains.ui.Map;

public final class MapMarkerViewAdapter implements GoogleMap.InfoWindowAdapter {

    public final Map map;

    public MapMarkerViewAdapter(Map map) {
        this.map = map;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        return Map.createMarkerView(map, marker);
    }

    @Override
    public final View getInfoContents(Marker marker) {
        return Map.createMarkerView(map, marker);
    }

}
