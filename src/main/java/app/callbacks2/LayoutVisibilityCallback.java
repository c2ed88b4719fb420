package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldalin.uztrains.ui.ScheduleMap;

public final class LayoutVisibilityCallback implements bb.e_2 {

    public final ScheduleMap scheduleMap;
    public final RelativeLayout layout;
    public final v5.f_2 mapObject;
    public final ImageView view;

    public LayoutVisibilityCallback(ScheduleMap scheduleMap, RelativeLayout layout, v5.f_2 mapObject, ImageView view) {
        this.scheduleMap = scheduleMap;
        this.layout = layout;
        this.mapObject = mapObject;
        this.view = view;
    }

    /**
     * Both outcomes show the layout and call f() on the map object; only this one clears
     * iconCached and passes the image view on with null.
     */
    @Override
    public final void a() {
        scheduleMap.iconCached = false;
        bb.s_2.e().f().a(view, null);
        layout.setVisibility(View.VISIBLE);
        mapObject.f();
    }

    @Override
    public final void b() {
        scheduleMap.iconCached = true;
        layout.setVisibility(View.VISIBLE);
        mapObject.f();
    }

}
