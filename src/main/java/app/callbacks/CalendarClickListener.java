package app.callbacks;

import android.view.View;

import app.listeners.MapSelectionHandler;
import app.listeners.StationFragment;
import app.schedule.AppUtils;

/**
 * Click listener of the station page; kind picks the action and the type host must have: 2 is
 * the calendar, which opens the page's date (key "0").
 */
public final class CalendarClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public CalendarClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                StationFragment fragment = (StationFragment) host;
                AppUtils.animateClick(view);
                new DateDialog(fragment.requireActivity(), "0", new MapSelectionHandler(0, fragment));
                break;
            }
        }
    }
}
