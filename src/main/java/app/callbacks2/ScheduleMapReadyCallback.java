package app.callbacks2;

import android.os.Handler;

import androidx.appcompat.widget.f2_2;

import app.events.ViewActionHandler;
import app.listeners.EventDispatcher;
import app.listeners.MapSelectionHandler;
import app.listeners.ActionDispatcher;
import app.maps.ScheduleCameraIdleHandler;

import com.weldalin.uztrains.ui.ScheduleMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Same setup order as MapReadyCallback for the schedule map. It has no polyline listener and ends
 * with one posted step instead of a mode check.
 */
public final class ScheduleMapReadyCallback implements OnMapReadyCallback {

    public final ScheduleMap scheduleMap;

    public ScheduleMapReadyCallback(ScheduleMap scheduleMap) {
        this.scheduleMap = scheduleMap;
    }

    @Override
    public final void onMapReady(GoogleMap wrapper) {
        ScheduleMap map = this.scheduleMap;
        // Stored first because every following call goes through map.googleMap.
        map.googleMap = wrapper;

        map.applyMapStyle();

        // Map delegate calls are remote; failures are rethrown unchecked.
        map.googleMap.setInfoWindowAdapter(new ScheduleMapViewAdapter(map));
        map.googleMap.setOnInfoWindowClickListener(new ActionDispatcher(3, map));
        map.binding.closeButton.setOnClickListener(
                new ScheduleMapClickListener(map, 1));

        map.googleMap.setOnMapClickListener(new EventDispatcher(5, map));
        map.googleMap.setOnMarkerClickListener(new MapSelectionHandler(1, map));
        map.googleMap.setOnCameraIdleListener(new ScheduleCameraIdleHandler(map));
        map.googleMap.setOnCameraMoveListener(new ViewActionHandler(7, map));

        // Posted to the current thread's looper, so it runs after this callback returns and after
        // every listener above is attached.
        new Handler().post(new f2_2(4, map));
    }
}
