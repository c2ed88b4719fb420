package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;

import app.trains.TrackerViewModel;
import app.util.CommonUtils;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

import firestore.RouteSnapshot;
import tasks.SuccessCallback;

/**
 * One success callback for two chains, chosen by kind in the constructor: 0 starts a
 * TrainLoadTask, and 1 starts a TrackerViewModel.RouteTask. Fields are loosely typed and cast back
 * in onSuccess, so each constructor must store the types its branch casts.
 */
public final class ResultDispatcher implements SuccessCallback {
    public final Parcelable     origin;
    public final Object         destination;
    public final RouteSnapshot          host;
    public final Object                    payload;
    public final int                  kind;

    /**
     * The second argument goes to origin and the fourth to destination.
     */
    public ResultDispatcher(TrainLoader first, STN second, RouteSnapshot third, STN fourth) {
        kind = 0;
        payload = first;
        host = third;
        origin = second;
        destination = fourth;
    }

    public ResultDispatcher(Context first, TRN second, TrackerViewModel third, RouteSnapshot last) {
        kind = 1;
        payload = third;
        host = last;
        origin = second;
        destination = first;
    }


    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                TrainLoader loader = (TrainLoader)payload;
                STN from = (STN)origin;
                RouteSnapshot hostRoute = host;
                STN to = (STN)destination;
                RouteSnapshot originRoute = (RouteSnapshot)result;

                // Resets the flag of the station held in origin, the second argument of this
                // constructor.
                CommonUtils.resetDataFlag(TrainLoader.stationCode(from));
                TrainLoader.TrainLoadTask trainTask = new TrainLoader.TrainLoadTask(to, from, loader, hostRoute, originRoute);
                trainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                break;
            // Any kind other than 0 takes the tracker branch. The new task is kept in
            // tracker.routeTask.
            default:
                TrackerViewModel tracker = (TrackerViewModel)payload;
                RouteSnapshot cachedRoute = host;
                TRN train = (TRN)origin;
                RouteSnapshot route = (RouteSnapshot)result;

                tracker.routeTask = (new TrackerViewModel.RouteTask(train, tracker, cachedRoute, route)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }
}
