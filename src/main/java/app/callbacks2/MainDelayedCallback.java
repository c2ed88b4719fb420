/*
 * After a settings sync succeeds, posts a runnable to the main thread's looper with a 500 ms
 * delay; a failed sync does nothing.
 */
package app.callbacks2;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.g2_2;

import app.schedule.SettingsSync;

import com.weldalin.uztrains.ui.Main;

public final class MainDelayedCallback implements SettingsSync.SyncCallback {

    public final Main main;

    public MainDelayedCallback(Main main) {
        this.main = main;
    }

    @Override
    public final void onSuccess() {
        new Handler(Looper.getMainLooper()).postDelayed(new g2_2(1, this), 500L);
    }

    @Override
    public final void onFailure() {
    }
}
