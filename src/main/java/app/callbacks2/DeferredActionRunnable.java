package app.callbacks2;

import app.trains.TrainTracker.MapTrain;

/**
 * Kind 0 removes a train's marker and drops it. The library kinds R8 merged in stand in
 * DeferredActionRunnableLibraryParts, out of the build.
 */
public final class DeferredActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DeferredActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {

                MapTrain train = (MapTrain) target;

                if (train.marker != null) {
                    train.marker.remove();
                    // Clearing the reference makes a repeated run skip the marker call.
                    train.marker = null;
                }

                return;
            }
        }
    }

}
