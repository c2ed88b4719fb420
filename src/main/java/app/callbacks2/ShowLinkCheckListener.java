/*
 * Checkbox listener that saves the "show_link" preference, which StationMenuListener reads to
 * choose the external browser over the in-app Wiki screen.
 */
package app.callbacks2;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Settings;

public final class ShowLinkCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean z) {
        int i = Settings.NO_THEME;
        AppUtils.setBooleanPref("show_link", z);
    }
}
