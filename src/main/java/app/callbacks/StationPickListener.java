package app.callbacks;

import android.view.View;

import app.events.ViewActionHandler;
import app.listeners.SearchFragment;
import app.listeners.ToStationListener;

import com.weldalin.uztrains.ui.Core;

/**
 * Click listener of the route search page; kind picks the action and the type host must have: 1
 * is the to-station field, which opens the station picker for it (the from-field's twin is
 * ActionClickListener kind 3).
 */
public final class StationPickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public StationPickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                SearchFragment fragment = (SearchFragment) host;
                new StationPickerDialog(2, fragment.getHostActivity(), Core.getDialogTheme(), new ToStationListener(fragment), new ViewActionHandler(3, fragment)).show();
                break;
            }
        }
    }
}
