package app.callbacks2;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Settings;
import f.j_2;

public final class ThemeLightClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(android.view.View view) {
        int i = Settings.NO_THEME;
        // The stored theme mode and the value passed to j_2.v are both 1.
        AppUtils.setIntPref("theme_mode", 1);
        j_2.v(1);
    }
}
