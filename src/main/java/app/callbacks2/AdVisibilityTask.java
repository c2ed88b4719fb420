/*
 * Ad listener for the main screen. When an ad finishes loading, it shows the native ad view unless
 * the "ad_r" boolean preference is true.
 */
package app.callbacks2;

import android.view.View;
import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Main;
import com.google.android.gms.ads.AdListener;

public final class AdVisibilityTask extends AdListener {
    public final Main main;

    @Override
    public final void onAdLoaded() {
        if (!AppUtils.getBooleanPref("ad_r", false)) {
            this.main.views.natad.setVisibility(View.VISIBLE);
        }
    }

    public AdVisibilityTask(Main main) {
        this.main = main;
    }
}
