package app.callbacks2;

import android.view.View;

import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * Both view callbacks return the same view, from ScheduleMap.createInfoWindow, for the marker.
 */
public final class ScheduleMapViewAdapter implements t5.a_2.b_2 {

    public final ScheduleMap map;

    public ScheduleMapViewAdapter(ScheduleMap map) {
        this.map = map;
    }

    @Override
    public final View a(v5.f_2 marker) {
        return ScheduleMap.createInfoWindow(map, marker);
    }

    @Override
    public final View b(v5.f_2 marker) {
        return ScheduleMap.createInfoWindow(map, marker);
    }

}
