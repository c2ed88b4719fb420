package callbacks;

import android.view.View;

import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * Kind 3 (target ScheduleMap): the close button, until the map is ready, leaves the screen.
 */
public final class MapCloseClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MapCloseClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ((ScheduleMap) target).onBackPressed();
    }
}
