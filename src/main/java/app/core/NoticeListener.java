package app.core;

import android.os.AsyncTask;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.weldalin.uztrains.data.STN;

import app.schedule.AppUtils;

/**
 * Receives the notices of one station ("notice/<sub code>"): they are saved and shown through a
 * SaveReportsTask. When the read fails, the notices saved before are shown.
 */
public final class NoticeListener implements ValueEventListener {
    public final STN station;
    public final StationReportLoader loader;
    public final boolean notifyWhenDone;

    public NoticeListener(STN station, StationReportLoader loader, boolean notifyWhenDone) {
        this.station = station;
        this.loader = loader;
        this.notifyWhenDone = notifyWhenDone;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        loader.currentTask = loader.new SaveReportsTask(snapshot, notifyWhenDone, station.getCodeSub())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        loader.currentTask = loader.new LoadReportsTask(AppUtils.getStringPref("all_mess_stn_" + StationReportLoader.stationKey(station), ""), notifyWhenDone)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
