/*
 * Stores the transfers switch in the wtransf preference and refreshes the route message, acting
 * only on buttons that are shown. BestOnlyCheckListener reads the same key.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.schedule.AppUtils;

public final class TransferCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SearchFragment fragment;

    public TransferCheckListener(SearchFragment f) {
        fragment = f;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SearchFragment owner = fragment;

        // A change on a button that is not shown is ignored.
        if (button != null && button.isShown()) {
            AppUtils.setBooleanPref("wtransf", isChecked);
            owner.updateRouteMessage();
        }
    }
}
