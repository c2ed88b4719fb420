/*
 * Runs when the retried origin read succeeds. It records a sync time for the origin station's
 * code, then starts a TrainLoadTask carrying both route snapshots on AsyncTask's parallel thread
 * pool. RouteFetchFailure attaches it after switching its source away from the cache.
 */
package app.core;

import android.os.AsyncTask;

import app.util.CommonUtils;

import com.weldalin.uztrains.data.STN;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;

public final class CachedRouteSuccess implements OnSuccessListener {
    public final TrainLoader owner;
    public final STN                 origin;
    public final DocumentSnapshot     fetchedRoute;
    public final STN destination;

    public CachedRouteSuccess(TrainLoader owner, STN origin, DocumentSnapshot fetchedRoute, STN dest) {
        this.owner = owner;
        this.origin = origin;
        this.fetchedRoute = fetchedRoute;
        this.destination = dest;

    }

    @Override
    public final void onSuccess(Object result) {
        TrainLoader loader = this.owner;
        STN from = this.origin;
        DocumentSnapshot route = this.fetchedRoute;
        STN to = this.destination;
        DocumentSnapshot originRoute = (DocumentSnapshot)result;

        CommonUtils.saveSyncTime(TrainLoader.stationCode(from));
        // Destination goes before origin, and the snapshot fetched earlier goes before the one
        // just delivered in result.
        TrainLoader.TrainLoadTask trainTask = new TrainLoader.TrainLoadTask(to, from, loader, route, originRoute);
        trainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

}
