package app.trains;

import android.content.Context;
import android.os.Handler;

/**
 * Updates the notice every 10 seconds while both the handler and the static cache are set.
 */
public final class PeriodicRefresh implements Runnable {
    public final TrainNotifier cache;
    public final Context context;

    public PeriodicRefresh(TrainNotifier cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    @Override
    public final void run() {
        TrainNotifier cache = this.cache;
        cache.updateNotice(this.context);
        Handler handler = TrainNotifier.handler;
        // Clearing either static ends the loop after this run, though the notice is still updated
        // once.
        if (handler != null && TrainNotifier.cache != null) {
            handler.postDelayed(this, 10000L);
        }
    }
}
