/*
 * Connects the train tracker to ScheduleMap. Position updates animate the camera at the current
 * zoom. The other callbacks post work to the UI thread only while googleMap is set, so earlier
 * events are dropped. New markers go to ScheduleMapTask kind 0, which adds the marker centred at
 * z-index 4, tags it with the train id plus "t" and stores it on the route. Follow changes go to
 * TokenRefreshTask kind 0, which sets the marker's visibility.
 */
package app.callbacks2;

import android.content.Context;

import app.listeners.DeferredTask;
import app.trains.TrainTracker.MapTrain;
import app.trains.TrainTracker.TrainListener;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class ScheduleMapEventListener implements TrainListener {

    public final ScheduleMap map;

    public ScheduleMapEventListener(ScheduleMap map) {
        this.map = map;
    }

    @Override
    public final void onPosition(LatLng pos) {
        // There is no null check here, and the map is called on the caller's thread, so googleMap
        // must already be set.
        GoogleMap map = this.map.googleMap;

        float zoom = map.getCameraPosition().zoom;

        // move the camera to the position, keeping the current zoom
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(pos, zoom);

        map.animateCamera(update);
    }

    @Override
    public final void onTrainSelected(final MapTrain route) {
        if (map.googleMap == null) return;

        map.runOnUiThread(new DeferredTask(2, route));
    }

    @Override
    public final void onTrainRemoved(final MapTrain route) {
        if (map.googleMap == null) return;

        map.runOnUiThread(new androidx.emoji2.text.n_2(2, route));
    }

    @Override
    public final void onMarkerAdded(final MarkerOptions options, final MapTrain route) {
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
        return map;
    }

}
