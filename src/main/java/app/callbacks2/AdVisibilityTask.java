package app.callbacks2;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Main;
import o3.c_2;

public final class AdVisibilityTask extends c_2 {
    public final Main main;

    @Override
    public final void f() {
        // The ad container is shown only while "ad_r" is false or unset. This method never hides
        // it.
        if (!AppUtils.getBooleanPref("ad_r", false)) {
            this.main.views.adContainer.setVisibility(0);
        }
    }

    public AdVisibilityTask(Main main) {
        this.main = main;
    }
}
