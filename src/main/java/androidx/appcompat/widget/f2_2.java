package androidx.appcompat.widget;

import android.view.View;

import app.listeners.SearchFragment;
import app.listeners.ToStationListener;

import com.weldalin.uztrains.R;

import android.os.AsyncTask;

import app.callbacks2.MapOwnerHolder;
import app.callbacks2.ScheduleMapEventListener;
import app.trains.ScheduleMapViewModel;

import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * A Runnable several callers build with a kind and a target. Kind 2 (target ToStationListener)
 * runs 2 s after a train is picked from the to-field and sets the result views as DeferredTask
 * kind 0 does for the from-field. Kind 4 (target ScheduleMap) loads the
 * train's route off the main thread; once loaded, the camera moves to the route and its stops are
 * shown, and the train itself is placed where it should be now.
 */
public final class f2_2 implements Runnable {
    public final int kind;
    public final Object target;

    public f2_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                SearchFragment fragment = ((ToStationListener) target).fragment;
                fragment.binding.refresh.setVisibility(View.GONE);
                if (fragment.fromStation.getName() != null && fragment.toStation.getName() != null && !fragment.fromStation.getId().equals(fragment.toStation.getId())) {
                    fragment.binding.recycler.setVisibility(View.VISIBLE);
                    fragment.binding.prot.setVisibility(View.GONE);
                    fragment.binding.prog.setVisibility(View.GONE);
                    fragment.binding.counter.setVisibility(View.VISIBLE);
                } else {
                    fragment.binding.recycler.setVisibility(View.GONE);
                    fragment.binding.prog.setVisibility(View.INVISIBLE);
                    fragment.binding.prot.setVisibility(View.VISIBLE);
                    fragment.binding.prot.setText(R.string.selroute);
                }
                break;
            }
            case 4: {
                final ScheduleMap map = (ScheduleMap) target;
                map.mapViewModel.state.observe(map, state -> {
                    // Only a finished load is shown, and each one only once.
                    if (state.done && map.mapState != state) {
                        map.mapState = state;
                        if (state.summary != null) {
                            map.googleMap.animateCamera(state.summary, new MapOwnerHolder(map, state));
                        } else {
                            map.populateMarkers(state);
                        }
                        map.trainViewModel.start(map, 0, map.train, map.mapViewModel.router, new ScheduleMapEventListener(map));
                    }
                });
                ScheduleMapViewModel.ScheduleMapState loaded = map.mapViewModel.state.getValue();
                if (loaded == null || !loaded.done) {
                    map.mapViewModel.loadTask = map.mapViewModel.new ScheduleMapLoadTask(map.train, map).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            }
        }
    }
}
