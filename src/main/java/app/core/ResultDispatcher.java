/*
 * One success listener serves two flows, chosen by which constructor ran. Kind 0 finishes a
 * two-station route load for TrainLoader, and kind 1 starts a TrackerViewModel RouteTask for a
 * train. In both flows the snapshot in result is the newly fetched document, and host keeps the
 * earlier one.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;

import app.trains.TrackerViewModel;
import app.util.CommonUtils;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ResultDispatcher implements OnSuccessListener {
    public final Parcelable     origin;
    public final Object         destination;
    public final DocumentSnapshot          host;
    public final Object                    payload;
    /**
     * Kind is 0 from the TrainLoader constructor and 1 from the Context one; onSuccess treats any
     * value other than 0 as the tracker flow.
     */
    public final int                  kind;

    /**
     * RouteLoadCallback passes its destination second and its origin fourth, so origin and
     * destination here are swapped relative to that caller.
     */
    public ResultDispatcher(TrainLoader first, STN second, DocumentSnapshot third, STN fourth) {
        kind = 0;
        payload = first;
        host = third;
        origin = second;
        destination = fourth;
    }

    public ResultDispatcher(Context first, TRN second, TrackerViewModel third, DocumentSnapshot last) {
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
                DocumentSnapshot hostRoute = host;
                STN to = (STN)destination;
                DocumentSnapshot originRoute = (DocumentSnapshot)result;

                // Here origin holds the trip's destination, so the sync time is recorded for the
                // second station fetched.
                CommonUtils.saveSyncTime(TrainLoader.stationCode(from));
                // Passing (to, from) undoes the swap. For a trip A to B this becomes
                // TrainLoadTask(A, B, loader, first snapshot, second snapshot), the same order
                // RouteLoadCallback uses.
                TrainLoader.TrainLoadTask trainTask = new TrainLoader.TrainLoadTask(to, from, loader, hostRoute, originRoute);
                trainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                break;
            default:
                TrackerViewModel tracker = (TrackerViewModel)payload;
                DocumentSnapshot cachedRoute = host;
                TRN train = (TRN)origin;
                DocumentSnapshot route = (DocumentSnapshot)result;

                // The started task is stored in tracker.routeTask, and the cached snapshot goes
                // before the one just fetched.
                tracker.routeTask = tracker.new RouteTask(train, tracker, cachedRoute, route).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }
}
