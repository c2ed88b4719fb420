package app.core;

import android.os.AsyncTask;

import app.util.CommonUtils;
import com.weldalin.uztrains.data.STN;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicReference;

public final class TrainFetchListener implements e6.e_2 {
    public final TrainLoader repository;
    public final STN fromStation;
    public final STN toStation;
    public final AtomicReference routeQuery;

    public TrainFetchListener(TrainLoader repository, STN fromStation, STN toStation, AtomicReference routeQuery) {
        this.repository = repository;
        this.fromStation = fromStation;
        this.toStation = toStation;
        this.routeQuery = routeQuery;
    }

    @Override
    public final void a(Object result) {
        // Success path of the origin fetch: this snapshot is carried into the destination fetch or
        // straight into the trains task.
        u9.f_2 snapshot = (u9.f_2) result;
        CommonUtils.trackStation(TrainLoader.documentId(fromStation));
        if (toStation != null) {
            String documentId = TrainLoader.documentId(toStation);
            // An empty document id skips the destination fetch, and no trains task runs for this
            // result.
            if (!documentId.equals("")) {
                // The destination read uses the same query source that routeQuery holds.
                FirebaseFirestore.b().a("trns").a(documentId).a((u9.q_2) routeQuery.get())
                        .f(new DestinationSuccessListener(repository, toStation, snapshot, fromStation))
                        .d(new DestinationFailureListener(repository, toStation, routeQuery, documentId, snapshot, fromStation));
            }
        } else {
            // Without a destination the task runs with only the origin snapshot and null in its
            // place.
            new TrainLoader.TrainsTask(fromStation, toStation, repository, snapshot, null)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }
}
