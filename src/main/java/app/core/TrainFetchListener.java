/*
 * Chains a second train-document fetch after the first succeeds, first recording a sync time for
 * fromStation. With a toStation, it fetches that station's document from the same source and
 * passes both results on to RouteFetchSuccess or RouteFetchFailure. With no toStation, it starts a
 * TrainLoadTask with the single snapshot.
 */
package app.core;

import android.os.AsyncTask;

import app.util.CommonUtils;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.weldalin.uztrains.data.STN;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicReference;

public final class TrainFetchListener implements OnSuccessListener {
    public final TrainLoader repository;
    public final STN fromStation;
    public final STN toStation;
    /**
     * Source for the second fetch, read only when the first succeeds, so a change made through
     * this reference before then applies.
     */
    public final AtomicReference routeQuery;

    public TrainFetchListener(TrainLoader repository, STN fromStation, STN toStation, AtomicReference routeQuery) {
        this.repository = repository;
        this.fromStation = fromStation;
        this.toStation = toStation;
        this.routeQuery = routeQuery;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot snapshot = (DocumentSnapshot) result;
        CommonUtils.saveSyncTime(TrainLoader.stationCode(fromStation));
        if (toStation != null) {
            String documentId = TrainLoader.stationCode(toStation);
            // An empty station code ends the chain here: neither a fetch nor a load task is
            // started.
            if (!documentId.equals("")) {
                FirebaseFirestore.getInstance().collection("trns").document(documentId).get((Source) routeQuery.get())
                        .addOnSuccessListener(new RouteFetchSuccess(repository, toStation, snapshot, fromStation))
                        .addOnFailureListener(new RouteFetchFailure(repository, toStation, routeQuery, documentId, snapshot, fromStation));
            }
        } else {
            new TrainLoader.TrainLoadTask(fromStation, toStation, repository, snapshot, null)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }
}
