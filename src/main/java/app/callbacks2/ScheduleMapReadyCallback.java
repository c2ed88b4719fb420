package app.callbacks2;

import android.os.Handler;
import android.os.RemoteException;

import androidx.appcompat.widget.f2_2;

import app.events.ViewActionHandler;
import app.listeners.EventDispatcher;
import app.listeners.MapSelectionHandler;
import app.listeners.RouteAdapterHolder;
import app.maps.ScheduleCameraIdleHandler;

import com.weldalin.uztrains.ui.ScheduleMap;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Same setup order as MapReadyCallback for the schedule map. It has no H3 listener and ends with
 * one posted step instead of a mode check.
 */
public final class ScheduleMapReadyCallback implements t5.c_2 {

    public final ScheduleMap scheduleMap;

    public ScheduleMapReadyCallback(ScheduleMap scheduleMap) {
        this.scheduleMap = scheduleMap;
    }

    @Override
    public final void a(t5.a_2 wrapper) {
        ScheduleMap map = this.scheduleMap;
        // Stored first because every following call goes through map.googleMap.
        map.googleMap = wrapper;

        map.applyMapStyle();

        // Map delegate calls are remote; failures are rethrown unchecked.
        try {
            map.googleMap.a.i1(new t5.k_2(new ScheduleMapViewAdapter(map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.googleMap.a.A1(new t5.j_2(new RouteAdapterHolder(3, map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        map.binding.closeButton.setOnClickListener(
                new ScheduleMapClickListener(map, 1));

        try {
            map.googleMap.a.j2(new t5.o_2(new EventDispatcher(5, map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.googleMap.a.E2(new t5.d_2(new MapSelectionHandler(1, map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.googleMap.a.f5(new t5.n_2(new ScheduleCameraIdleHandler(map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.googleMap.a.M2(new t5.m_2(new ViewActionHandler(7, map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        // Posted to the current thread's looper, so it runs after this callback returns and after
        // every listener above is attached.
        new Handler().post(new f2_2(4, map));
    }
}
