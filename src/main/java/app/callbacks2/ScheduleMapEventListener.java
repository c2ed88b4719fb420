package app.callbacks2;

import android.content.Context;
import android.os.RemoteException;

import app.listeners.DeferredTask;
import app.trains.TrainTracker.MapTrain;
import app.trains.TrainTracker.TrainListener;
import app.util.CommonUtils;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Forwards train-tracker events to the ScheduleMap screen and posts each marker change to the UI
 * thread.
 */
public final class ScheduleMapEventListener implements TrainListener {

    public final ScheduleMap map;

    public ScheduleMapEventListener(ScheduleMap map) {
        this.map = map;
    }

    @Override
    public final void onPosition(LatLng pos) {
        t5.a_2 map = this.map.googleMap;

        // Requires googleMap to be non-null; unlike the other callbacks this one does not check
        // it.
        float zoom = map.d().A;

        // move the camera to the position, keeping the current zoom
        a5.b_2 update;
        try {
            u5.a_2 factory = CommonUtils.cameraUpdateFactory;
            s4.o_2.j(factory, "CameraUpdateFactory is not initialized");
            update = factory.z4(pos, zoom);
            s4.o_2.i(update);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        try {
            map.a.P3(update);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onTrainSelected(final MapTrain route) {
        // Events arriving before googleMap is set are dropped, not queued for later.
        if (map.googleMap == null) return;

        map.runOnUiThread(new DeferredTask(2, route));
    }

    @Override
    public final void onTrainRemoved(final MapTrain route) {
        if (map.googleMap == null) return;

        map.runOnUiThread(new androidx.emoji2.text.n_2(2, route));
    }

    @Override
    public final void onMarkerAdded(final v5.g_2 options, final MapTrain route) {
        if (map.googleMap == null) return;

        map.runOnUiThread(new ScheduleMapTask(0, this, options, route));
    }

    @Override
    public final void onFollowChanged(final MapTrain route, final boolean afterInit) {
        if (map.googleMap == null) return;

        map.runOnUiThread(new TokenRefreshTask(route, afterInit, 0));
    }

    @Override
    public final Context getContext() {
        // The ScheduleMap activity serves as the listener's context.
        return map;
    }

}
