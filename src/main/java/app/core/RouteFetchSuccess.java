/*
 * Runs when the origin station's route document arrives. It stores a sync time for that station's
 * code and starts TrainLoader.TrainLoadTask on AsyncTask's thread pool, so such tasks may run in
 * parallel rather than one after another. Its body is the same as CachedRouteSuccess.
 */
package app.core;

import android.os.AsyncTask;

import app.util.CommonUtils;

import com.weldalin.uztrains.data.STN;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;

public final class RouteFetchSuccess implements OnSuccessListener {
    public final TrainLoader owner;
    public final STN                 origin;
    public final DocumentSnapshot     fetchedRoute;
    public final STN                 destination;

    public RouteFetchSuccess(TrainLoader owner, STN origin, DocumentSnapshot fetchedRoute, STN destination) {
        this.owner = owner;
        this.origin = origin;
        this.fetchedRoute = fetchedRoute;
        this.destination = destination;
    }

    @Override
    public final void onSuccess(Object result) {
        TrainLoader loader = this.owner;
        STN from = this.origin;
        DocumentSnapshot route = this.fetchedRoute;
        STN to = this.destination;
        DocumentSnapshot originRoute = (DocumentSnapshot)result;

        CommonUtils.saveSyncTime(TrainLoader.stationCode(from));
        // Destination comes before origin, and the previously fetched snapshot before the one in
        // result.
        TrainLoader.TrainLoadTask trainTask = new TrainLoader.TrainLoadTask(to, from, loader, route, originRoute);
        trainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
