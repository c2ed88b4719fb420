package app.callbacks2;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Settings;
import f.j_2;

public final class ThemeDefaultClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(android.view.View view) {
        int i = Settings.NO_THEME;
        // Stores 0 but passes -1 to j_2.v, unlike the light and dark listeners.
        AppUtils.setIntPref("theme_mode", 0);
        j_2.v(-1);
    }
}
