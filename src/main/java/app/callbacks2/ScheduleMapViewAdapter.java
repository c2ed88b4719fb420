/*
 * Supplies info-window views for schedule-map markers. Both methods return
 * ScheduleMap.createInfoWindow, and because the maps library asks getInfoWindow first, that view
 * is used as the entire window whenever it is not null.
 */
package app.callbacks2;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import com.weldalin.uztrains.ui.ScheduleMap;

public final class ScheduleMapViewAdapter implements GoogleMap.InfoWindowAdapter {

    public final ScheduleMap map;

    public ScheduleMapViewAdapter(ScheduleMap map) {
        this.map = map;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        return ScheduleMap.createInfoWindow(map, marker);
    }

    @Override
    public final View getInfoContents(Marker marker) {
        return ScheduleMap.createInfoWindow(map, marker);
    }

}
