/*
 * Timeout fallback paired with DataListener through the shared fired array. When it runs it
 * cancels its timer, and if no answer has arrived it detaches the listener from the data child and
 * loads trains from the existing cache.
 */
package app.schedule;

import java.util.Timer;
import java.util.TimerTask;

import app.core.StationPair;
import app.core.TrainLoader;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public final class DataTimeoutTask extends TimerTask {

    public final Timer timer;
    public final boolean[] fired;
    public final DatabaseReference ref;
    public final ValueEventListener listener;
    public final UzdCache.LoadCallback target;

    public DataTimeoutTask(Timer timer, boolean[] fired, DatabaseReference ref, DataListener listener, StationPair target) {
        this.timer = timer;
        this.fired = fired;
        this.ref = ref;
        this.listener = listener;
        this.target = target;
    }

    @Override
    public void run() {
        // Cancelling first stops the timer from running any further task.
        timer.cancel();
        // No answer yet: stop listening and load with the cached data
        if (!fired[0]) {
            // Removal only takes effect if the listener was registered on this same data child.
            ref.child("data").removeEventListener(listener);
            StationPair pair = (StationPair) target;
            TrainLoader.loadTrains(pair.repository, pair.fromStation, pair.toStation);
        }
    }
}
