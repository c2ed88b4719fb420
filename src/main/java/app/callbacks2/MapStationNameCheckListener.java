package app.callbacks2;

import app.schedule.AppUtils;

/**
 * Each toggle immediately saves the switch state to the "map_stn_name" preference.
 */
public final class MapStationNameCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean z) {
        AppUtils.setBooleanPref("map_stn_name", z);
    }
}
