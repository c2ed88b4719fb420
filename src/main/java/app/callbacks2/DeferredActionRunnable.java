package app.callbacks2;

import android.os.RemoteException;

import app.trains.TrainTracker.MapTrain;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Kind 0 calls k() on a train's marker and drops it; any other kind calls t(true) on the target.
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
                    try {
                        // RemoteException is rethrown unchecked because Runnable.run cannot
                        // declare it.
                        train.marker.a.k();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    // Clearing the reference makes a repeated run skip the marker call.
                    train.marker = null;
                }

                return;
            }
            default: {

                j7.f_2 parent = (j7.f_2) target;
                parent.t(true);
                return;
            }
        }
    }

}
