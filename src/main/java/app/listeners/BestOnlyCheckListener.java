/*
 * Saves the best-only switch to the only_best preference and may refresh the search fragment's
 * route message, acting only on buttons that are shown.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.schedule.AppUtils;

public final class BestOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SearchFragment fragment;

    public BestOnlyCheckListener(SearchFragment f) {
        fragment = f;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SearchFragment owner = fragment;

        // A change on a button that is not shown is ignored, so neither the preference nor the
        // message changes.
        if (button != null && button.isShown()) {
            AppUtils.setBooleanPref("only_best", isChecked);

            // The message is refreshed only while the wtransf preference, which defaults to true,
            // is on.
            if (AppUtils.getBooleanPref("wtransf", true)) {
                owner.updateRouteMessage();
            }
        }
    }
}
