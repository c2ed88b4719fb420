package app.callbacks2;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Settings;
import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeLightClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(android.view.View view) {
        int i = Settings.NO_THEME;
        // The stored theme mode and the value passed to setDefaultNightMode are both 1.
        AppUtils.setIntPref("theme_mode", 1);
        AppCompatDelegate.setDefaultNightMode(1);
    }
}
