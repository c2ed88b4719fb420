package app.trains;

import app.model.TrainUpdate;

import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Runs one of two deferred actions chosen by kind; first, second and third are cast to match that
 * kind.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunner(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 expects a RouteMarkerListener, a MapTrain and a TrainUpdate in that order.
            case 0:
                ((RouteMarkerListener) first).owner.trainTracker.applyTrainUpdate((TrainTracker.MapTrain) second, (TrainUpdate) third);
                return;
            default:
                // Any other kind casts first to w9.d_2 and third to FirebaseFirestoreException;
                // other types throw ClassCastException.
                w9.d_2 asyncListener = (w9.d_2) first;
                Object value = second;
                FirebaseFirestoreException error = (FirebaseFirestoreException) third;
                if (!asyncListener.c) {
                    asyncListener.b.a(value, error);
                    return;
                }
                return;
        }
    }
}
