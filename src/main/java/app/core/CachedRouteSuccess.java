package app.core;

import android.os.AsyncTask;

import app.util.CommonUtils;

import com.weldalin.uztrains.data.STN;

import firestore.RouteSnapshot;
import tasks.SuccessCallback;

/**
 * Success side of the retry started by RouteFetchFailure. It does the same as RouteFetchSuccess.
 */
public final class CachedRouteSuccess implements SuccessCallback {
    public final TrainLoader owner;
    public final STN                 origin;
    public final RouteSnapshot     fetchedRoute;
    public final STN destination;

    public CachedRouteSuccess(TrainLoader owner, STN origin, RouteSnapshot fetchedRoute, STN dest) {
        this.owner = owner;
        this.origin = origin;
        this.fetchedRoute = fetchedRoute;
        this.destination = dest;

    }

    @Override
    public final void onSuccess(Object result) {
        TrainLoader loader = this.owner;
        STN from = this.origin;
        RouteSnapshot route = this.fetchedRoute;
        STN to = this.destination;
        RouteSnapshot originRoute = (RouteSnapshot)result;

        CommonUtils.resetDataFlag(TrainLoader.stationCode(from));
        // Destination goes first. The route from before the retry and the one just fetched are
        // passed last.
        TrainLoader.TrainLoadTask trainTask = new TrainLoader.TrainLoadTask(to, from, loader, route, originRoute);
        trainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

}
