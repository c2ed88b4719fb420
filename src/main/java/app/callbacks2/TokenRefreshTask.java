package app.callbacks2;

import app.trains.TrainTracker.MapTrain;

/**
 * Kind 0 shows or hides a train's marker. The library kinds R8 merged in stand in
 * TokenRefreshTaskLibraryParts, out of the build.
 */
public final class TokenRefreshTask implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean flag;

    public TokenRefreshTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {

                MapTrain train = (MapTrain) target;
                boolean follow = flag;
                if (train.marker != null) {
                    train.marker.setVisible(follow);
                }

                return;
            }
        }
    }

}
