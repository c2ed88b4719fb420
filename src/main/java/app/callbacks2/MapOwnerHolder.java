package app.callbacks2;

import app.trains.ScheduleMapViewModel.ScheduleMapState;
import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * Only holds the ScheduleMap and its state; it declares no methods of its own.
 */
public final class MapOwnerHolder implements t5.a_2.a_3 {

    public final ScheduleMap map;
    public final ScheduleMapState adapter;

    public MapOwnerHolder(ScheduleMap map, ScheduleMapState adapter) {
        this.map = map;
        this.adapter = adapter;
    }

}
