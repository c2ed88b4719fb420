package app.callbacks2;

import app.schedule.AppUtils;

/**
 * Each toggle immediately saves the switch state to the "notice_tr" preference.
 */
public final class NoticeTrainCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean z) {
        AppUtils.setBooleanPref("notice_tr", z);
    }
}
