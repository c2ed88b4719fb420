package app.callbacks2;

import app.schedule.AppUtils;

/**
 * Each toggle immediately saves the switch state to the "show_link" preference.
 */
public final class ShowLinkCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean z) {
        AppUtils.setBooleanPref("show_link", z);
    }
}
