package app.core;

import android.os.AsyncTask;

import app.util.CommonUtils;

import com.weldalin.uztrains.data.STN;

import firestore.RouteSnapshot;
import tasks.SuccessCallback;

/**
 * Success callback whose origin is the station whose route just arrived. That route is passed
 * last, and the route captured earlier comes before it.
 */
public final class RouteFetchSuccess implements SuccessCallback {
    public final TrainLoader owner;
    public final STN                 origin;
    public final RouteSnapshot     fetchedRoute;
    public final STN                 destination;

    public RouteFetchSuccess(TrainLoader owner, STN origin, RouteSnapshot fetchedRoute, STN destination) {
        this.owner = owner;
        this.origin = origin;
        this.fetchedRoute = fetchedRoute;
        this.destination = destination;
    }

    @Override
    public final void onSuccess(Object result) {
        TrainLoader loader = this.owner;
        STN from = this.origin;
        RouteSnapshot route = this.fetchedRoute;
        STN to = this.destination;
        RouteSnapshot originRoute = (RouteSnapshot)result;

        CommonUtils.resetDataFlag(TrainLoader.stationCode(from));
        // Destination goes first and origin second, the reverse of the field order.
        TrainLoader.TrainLoadTask trainTask = new TrainLoader.TrainLoadTask(to, from, loader, route, originRoute);
        trainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
