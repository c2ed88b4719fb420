package app.callbacks2;

import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import androidx.appcompat.widget.g2_2;

import app.callbacks.MapClickHandler;
import app.callbacks.RouteListAdapter;
import app.events.ViewActionHandler;
import app.listeners.CompositeCallback;
import app.schedule.AppUtils;
import app.schedule.MapMarkers;
import app.util.CommonUtils;

import com.weldalin.uztrains.ui.Map;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Runs when the map is ready. It stores and styles the map, attaches listeners, then either starts
 * network mode or centers on one station.
 */
public final class MapReadyCallback implements t5.c_2 {

    public final Map map;

    public MapReadyCallback(Map map) {
        this.map = map;
    }

    @Override
    public final void a(t5.a_2 wrapper) {
        Map map = this.map;
        // Stored first because every following call goes through map.googleMap.
        map.googleMap = wrapper;

        map.applyMapStyle();

        // Map delegate calls are remote; failures are rethrown unchecked.
        try {
            map.googleMap.a.i1(new t5.k_2(new MapMarkerViewAdapter(map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.googleMap.a.A1(new t5.j_2(new ViewActionHandler(6, map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        // Mode 1 clears the marker selection and hides the bottom sheet instead of opening the
        // options dialog.
        map.binding.closeButton.setOnClickListener(
                new MapClickListener(map, 1));

        try {
            map.googleMap.a.j2(new t5.o_2(new MapClickHandler(map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.googleMap.a.E2(new t5.d_2(new CompositeCallback(map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.googleMap.a.H3(new t5.l_2(new CallbackAdapter(map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        try {
            map.googleMap.a.f5(new t5.n_2(new MapUpdateCallback(map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.googleMap.a.M2(new t5.m_2(new RouteListAdapter(3, map)));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        // new Handler() uses the current thread's looper, so this work runs only after this
        // callback returns and all listeners are attached.
        if (Map.mapType.equals("network")) {
            new Handler().post(new g2_2(2, map));
        }

        if (Map.mapType.equals("station") && map.googleMap != null) {
            try {
                LatLng target = map.stationLatLng;
                // A null stationLatLng throws here. The catch below swallows it, so no camera move
                // or marker happens and the loading view stays visible.
                s4.o_2.j(target, "location must not be null.");
                map.googleMap.c(
                        CommonUtils.newCameraPosition(
                                new CameraPosition(
                                        target, 12, 0, 0)));

                v5.g_2 options = new v5.g_2();
                options.O0(map.stationLatLng);
                options.H = true;

                options.C = MapMarkers.createStationMarker(
                        map, map.station.getStn(), true, false, false, false);
                // D is 0.5 in both cases. E is 0.75 when "show_names" is on (default true) and 0.5
                // otherwise.
                if (AppUtils.getBooleanPref("show_names", true)) {
                    options.D = 0.5F;
                    options.E = 0.75F;
                } else {
                    options.D = 0.5F;
                    options.E = 0.5F;
                }

                v5.f_2 marker = map.googleMap.a(options);
                if (marker != null) {
                    // The value is the station id with "s" appended; id 42 gives "42s".
                    marker.d(map.station.getId() + "s");
                }

                // Reached only if every step above succeeds, since any exception skips straight to
                // the empty catch.
                map.binding.loadingView.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    }
}
