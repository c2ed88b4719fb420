/*
 * Handles the first route read of a trip and records a sync time for the origin code. With no
 * destination it starts TrainLoadTask at once with a single snapshot. With a destination it reads
 * that station's "trns" document using the same source, giving the result to ResultDispatcher and
 * any failure to RouteFailureFallback.
 */
package app.core;

import android.os.AsyncTask;

import app.util.CommonUtils;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;

public final class RouteLoadCallback implements OnSuccessListener {
    public final TrainLoader owner;
    public final STN                 origin;
    public final STN                       destination;
    public final AtomicReference<Source> resultRef;

    public RouteLoadCallback(TrainLoader owner, STN origin, STN dest, AtomicReference<Source> resultRef) {
        this.owner = owner;
        this.origin = origin;
        this.destination = dest;
        this.resultRef = resultRef;
    }

    @Override
    public final void onSuccess(Object result) {
        TrainLoader loader = this.owner;
        STN from = this.origin;
        STN to = this.destination;
        AtomicReference sourceRef = this.resultRef;
        DocumentSnapshot originRoute = (DocumentSnapshot)result;

        CommonUtils.saveSyncTime(TrainLoader.stationCode(from));

        if (this.destination != null) {
            String string = TrainLoader.stationCode(to);
            // An empty destination code ends the handler without starting any read or task.
            if (!string.equals("")) {
              // The stations go in swapped as (to, from); ResultDispatcher and
              // RouteFailureFallback swap them back, so TrainLoadTask still receives the origin
              // first.
              FirebaseFirestore.getInstance().collection("trns").document(string).get((Source)sourceRef.get()).addOnSuccessListener(new ResultDispatcher(loader, to, originRoute, from)).addOnFailureListener(new RouteFailureFallback(loader, to, sourceRef, string, originRoute, from));
              return;
            }
          return;
        }

        // With no destination, the second snapshot is null.
        TrainLoader.TrainLoadTask trainTask = new TrainLoader.TrainLoadTask(from, to, loader, originRoute, (DocumentSnapshot)null);
        trainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
