package app.core;

import android.os.AsyncTask;

import app.util.CommonUtils;
import com.weldalin.uztrains.data.STN;

public final class FetchSuccessHandler implements e6.e_2 {
    public final TrainLoader repository;
    public final STN station;
    public final u9.f_2 fetchResult;
    public final STN station2;

    public FetchSuccessHandler(TrainLoader repository, STN station, u9.f_2 fetchResult, STN station2) {
        this.repository = repository;
        this.station = station;
        this.fetchResult = fetchResult;
        this.station2 = station2;
    }

    @Override
    public final void a(Object result) {
        // Carries both snapshots into the task: station2 goes first and station second, with the
        // earlier fetchResult ahead of this snapshot.
        u9.f_2 snapshot = (u9.f_2) result;
        CommonUtils.trackStation(TrainLoader.documentId(station));
        new TrainLoader.TrainsTask(station2, station, repository, fetchResult, snapshot)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
