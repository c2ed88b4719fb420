package app.core;

import android.content.Context;
import android.os.AsyncTask;

import app.trains.NoRouteLookupFailure;
import app.trains.TrackerViewModel;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.weldalin.uztrains.data.TRN;

/**
 * Success callback of the tracked train's route read ("trn_map"). Kind 1 is the first read: with a
 * connecting train it chains the read of that train's route, otherwise it builds the tracker's
 * stop list from this route alone.
 */
public final class RouteSuccessListener implements OnSuccessListener<DocumentSnapshot> {
    public final int kind;
    public final TrackerViewModel tracker;
    public final TRN train;
    public final Context context;

    public RouteSuccessListener(int kind, TrackerViewModel tracker, TRN train, Context context) {
        this.kind = kind;
        this.tracker = tracker;
        this.train = train;
        this.context = context;
    }

    @Override
    public final void onSuccess(DocumentSnapshot route) {
        switch (kind) {
            case 1: {
                // ResultDispatcher kind 1 starts the route task once the second route is there.
                if (train.getNext_train() != null) {
                    String nextId = train.getNext_train().getId();
                    FirebaseFirestore.getInstance().collection("trn_map").document(nextId).get(TrackerViewModel.resolveSource(nextId))
                            .addOnSuccessListener(new ResultDispatcher(context, train, tracker, route)).addOnFailureListener(new NoRouteLookupFailure(tracker, context));
                    return;
                }
                tracker.routeTask = tracker.new RouteTask(train, tracker, route, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                break;
            }
        }
    }
}
