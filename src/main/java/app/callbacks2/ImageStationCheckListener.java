package app.callbacks2;

import app.schedule.AppUtils;

/**
 * Each toggle immediately saves the switch state to the "image_stn" preference (station photos).
 */
public final class ImageStationCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean z) {
        AppUtils.setBooleanPref("image_stn", z);
    }
}
