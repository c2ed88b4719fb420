package androidx.emoji2.text;

import app.callbacks2.SyncCallback;
import app.trains.TrainTracker;

/**
 * A Runnable several callers build with a kind and a target. Kind 1 (target SyncCallback)
 * restarts Main once the account data has been deleted; kind 2 (target a MapTrain) removes the
 * train's marker from the route map.
 */
public final class n_2 implements Runnable {
    public final int kind;
    public final Object target;

    public n_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ((SyncCallback) target).main.restartActivity();
                break;
            }
            case 2: {
                // Removes the train's marker from the route map and drops it.
                TrainTracker.MapTrain train = (TrainTracker.MapTrain) target;
                if (train.marker != null) {
                    train.marker.remove();
                    train.marker = null;
                }
                break;
            }
        }
    }
}
