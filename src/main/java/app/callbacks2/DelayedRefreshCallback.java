/*
 * Settings sync callback for the main screen. On success it schedules a runnable half a second
 * later; a failure does nothing.
 */
package app.callbacks2;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.f2_2;
import app.schedule.SettingsSync;
import com.weldalin.uztrains.ui.Main;

public final class DelayedRefreshCallback implements SettingsSync.SyncCallback {
    public final Main main;

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        // Posting to the main looper runs the runnable on the UI thread, whichever thread calls
        // onSuccess.
        new Handler(Looper.getMainLooper()).postDelayed(new f2_2(3, this), 500L);
    }

    public DelayedRefreshCallback(Main main) {
        this.main = main;
    }
}
