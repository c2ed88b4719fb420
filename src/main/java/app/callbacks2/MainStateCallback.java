/*
 * Receives the Mobile Ads initialization result. The status argument is never read, and the only
 * action is reading Main.active.
 */
package app.callbacks2;

import com.weldalin.uztrains.ui.Main;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MainStateCallback implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        boolean active = Main.active;
    }

}
