/*
 * Checkbox listener that saves the new checked state in the "scrooll_coll" boolean preference each
 * time it is toggled.
 */
package app.callbacks2;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Settings;

public final class ScrollCollapseCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean z) {
        int i = Settings.NO_THEME;
        AppUtils.setBooleanPref("scrooll_coll", z);
    }
}
