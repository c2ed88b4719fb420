package app.callbacks2;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Settings;
import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeDefaultClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(android.view.View view) {
        int i = Settings.NO_THEME;
        // Stores 0 but passes -1 (follow the system) to setDefaultNightMode, unlike the light and dark listeners.
        AppUtils.setIntPref("theme_mode", 0);
        AppCompatDelegate.setDefaultNightMode(-1);
    }
}
