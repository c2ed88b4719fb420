package app.callbacks2;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Settings;
import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeDarkClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(android.view.View view) {
        int i = Settings.NO_THEME;
        AppUtils.setIntPref("theme_mode", 2);
        // The stored theme mode and the value passed to setDefaultNightMode are both 2.
        AppCompatDelegate.setDefaultNightMode(2);
    }
}
