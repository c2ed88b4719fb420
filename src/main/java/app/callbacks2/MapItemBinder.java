package app.callbacks2;

import com.weldalin.uztrains.ui.ScheduleMap;

public final class MapItemBinder extends y3.b_2 {

    public final ScheduleMap map;

    public MapItemBinder(ScheduleMap map) {
        super();
        this.map = map;
    }

    /**
     * The item must be a y3.a_2, or the cast throws ClassCastException. L ignores its argument.
     */
    @Override
    public final void O(Object item) {
        ((y3.a_2) item).e(map);
    }

    @Override
    public final void L(o3.j_2 param) {}

}
