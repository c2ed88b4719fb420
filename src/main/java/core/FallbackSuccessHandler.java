package core;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.weldalin.uztrains.data.STN;

import app.core.TrainLoader;
import app.util.CommonUtils;

/**
 * Success callback for the fetch of one station's trains: records the sync time of the station's
 * code and loads its trains from the document, with no destination.
 */
public final class FallbackSuccessHandler implements OnSuccessListener {
    public final TrainLoader loader;
    public final STN station;
    public final Context context;

    public FallbackSuccessHandler(TrainLoader loader, STN station, Context context) {
        this.loader = loader;
        this.station = station;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot stationRoute = (DocumentSnapshot) result;
        CommonUtils.saveSyncTime(TrainLoader.stationCode(station));
        TrainLoader.TrainLoadTask trainTask = new TrainLoader.TrainLoadTask(station, null, loader, stationRoute, (DocumentSnapshot) null);
        trainTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
