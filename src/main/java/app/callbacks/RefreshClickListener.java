package app.callbacks;

import android.view.View;

import app.listeners.SearchFragment;
import app.schedule.AppUtils;

/**
 * Click listener of the route search page; kind picks the action and the type host must have: 2
 * is the refresh icon shown after a failed load, which loads the route again (the station page's
 * twin is SecondLiveButtonListener kind 4).
 */
public final class RefreshClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public RefreshClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                SearchFragment fragment = (SearchFragment) host;
                AppUtils.animateClick(view);
                fragment.updateVisibility();
                break;
            }
        }
    }
}
