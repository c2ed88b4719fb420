/*
 * Completes the second of two document fetches: it records a sync time under the station code of
 * station, then starts a TrainLoadTask with both snapshots on AsyncTask's thread pool.
 */
package app.core;

import android.os.AsyncTask;

import app.util.CommonUtils;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.weldalin.uztrains.data.STN;

public final class FetchSuccessHandler implements OnSuccessListener {
    public final TrainLoader repository;
    public final STN station;
    public final DocumentSnapshot fetchResult;
    public final STN station2;

    public FetchSuccessHandler(TrainLoader repository, STN station, DocumentSnapshot fetchResult, STN station2) {
        this.repository = repository;
        this.station = station;
        this.fetchResult = fetchResult;
        this.station2 = station2;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot snapshot = (DocumentSnapshot) result;
        CommonUtils.saveSyncTime(TrainLoader.stationCode(station));
        // station2 goes first and station second; the snapshot fixed at construction precedes the
        // one just received. THREAD_POOL_EXECUTOR lets the task run in parallel with other tasks
        // rather than serially.
        new TrainLoader.TrainLoadTask(station2, station, repository, fetchResult, snapshot)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
