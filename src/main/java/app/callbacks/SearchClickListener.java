package app.callbacks;

import android.view.View;

import app.listeners.CompositeCallback;
import app.listeners.StationDialogCallback;
import app.listeners.StationFragment;
import app.util.CommonUtils;

import com.weldalin.uztrains.ui.Core;

/**
 * Click listener of the station page; kind picks the action and the type host must have: 2 is
 * the search icon, which opens the station picker for the page.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public SearchClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                StationFragment fragment = (StationFragment) host;
                if (CommonUtils.isDebounceElapsed()) {
                    new StationPickerDialog(0, fragment.getActivityContext(), Core.getDialogTheme(),
                            new StationDialogCallback(fragment), new CompositeCallback(fragment)).show();
                }
                break;
            }
        }
    }
}
