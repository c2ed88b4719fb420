package androidx.appcompat.widget;

import android.os.AsyncTask;
import android.view.View;

import app.callbacks2.MainDelayedCallback;
import app.callbacks2.MapEventListener;
import app.trains.MapLoadViewModel;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import com.weldalin.uztrains.ui.Map;

/**
 * A Runnable several callers build with a kind and a target. Kind 1 (target MainDelayedCallback)
 * restarts Main once the signed-in user's settings are downloaded, so they take effect. Kind 2 (target Map) loads the
 * network's lines and stations off the main thread, shows them once loaded, brings the camera over
 * the stations and hides the loading overlay, and then starts the trains on those lines, moved
 * every 5 seconds.
 */
public final class g2_2 implements Runnable {
    public final int kind;
    public final Object target;

    public g2_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ((MainDelayedCallback) target).main.restartActivity();
                break;
            }
            case 2: {
                final Map map = (Map) target;
                map.viewModel.state.observe(map, state -> {
                    // Only a finished load is shown, and each one only once.
                    if (state.done && map.markerState != state) {
                        map.markerState = state;
                        map.applyMarkers(state);
                        // LatLngBounds.Builder.build throws when no point was included, so the
                        // camera stays where it is when the network has no station.
                        if (!state.markers.isEmpty()) {
                            LatLngBounds.Builder network = new LatLngBounds.Builder();
                            for (MarkerOptions station : state.markers) {
                                network.include(station.getPosition());
                            }
                            map.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(network.build(), 50));
                        }
                        map.binding.loadingView.setVisibility(View.GONE);
                        map.markerViewModel.start(map, 1, null, map.viewModel.router, new MapEventListener(map));
                    }
                });
                MapLoadViewModel.MapState loaded = map.viewModel.state.getValue();
                if (loaded == null || !loaded.done) {
                    map.viewModel.loadTask = map.viewModel.new MapLoadTask(map).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            }
        }
    }
}
