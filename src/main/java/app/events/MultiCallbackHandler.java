/*
 * Routes navigation bar selections, list item clicks and a background result to the object given
 * at construction. Menu selections go to a Main for kind 3 and to a Schedule for any other kind.
 * Item clicks open a schedule from a StationFragment, whatever the kind. A result stores nearby
 * stations on a NearestStationFinder and forwards them to its RouteListAdapter callback.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;

import java.util.ArrayList;

import app.callbacks.RouteListAdapter;
import app.callbacks2.ScheduleRunnable;
import app.core.ExecutorHolder;
import app.core.NearestStationFinder;
import app.adapters.ItemClickListener;
import app.listeners.FragmentOpenScheduleRunnable;
import app.listeners.StationFragment;
import app.util.CommonUtils;

/**
 * Each callback method casts `target` to its own type. An instance works only through the
 * interface matching the object it was built with. `kind` selects the menu branch in
 * onNavigationItemSelected. (The library kinds R8 merged in stand in
 * MultiCallbackHandlerLibraryParts, out of the build.)
 */
public final class MultiCallbackHandler implements SearchResultAdapter.ResultClickCallback, ItemClickListener, ExecutorHolder.ResultCallback,
        com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public MultiCallbackHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean z = false;
        // The method returns true only for a recognised menu id, which tells the navigation bar to
        // show that item as selected; unknown ids return false.
        switch (kind) {
            case 3: {
                final Main main = (Main)target;

                int itemId = item.getItemId();
                if (itemId == R.id.btn_menu) {
                    Log.e("rrrrr", "mmm");
                    main.views.drawerLayout.open();
                    z = true;
                    break;
                } else if (itemId == R.id.page_stn) {
                    // The page switch passes Main.active as setCurrentItem's second argument and
                    // then sets it true, so every later switch passes true.
                    main.views.container.setCurrentItem(0, Main.active);
                    Main.active = true;
                    z = true;
                    break;
                } else if (itemId == R.id.page_sea) {
                    main.views.container.setCurrentItem(1, Main.active);
                    Main.active = true;
                    z = true;
                    break;
                } else if (itemId == R.id.btn_filter) {
                    main.refreshCurrentPage();
                    z = true;
                    break;
                } else if (itemId == R.id.btn_ctx) {
                    main.attachNavigationView();
                    z = true;
                    break;
                }
                break;
            }
            default: {
                Schedule schedule = (Schedule)target;

                int itemId2 = item.getItemId();
                if (itemId2 == R.id.btn_back) {
                    // The screen finishes only when handleBack reports true, but the item counts
                    // as handled either way.
                    if (schedule.handleBack()) {
                        schedule.finish();
                    }
                    z = true;
                    break;
                } else if (itemId2 == R.id.page_info) {
                    // Both page actions are posted to the main looper 10 ms later instead of
                    // running inside the selection callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new androidx.emoji2.text.m_2(3, schedule), 10L);
                    z = true;
                    break;
                } else if (itemId2 == R.id.page_map) {
                    new Handler(Looper.getMainLooper()).postDelayed(new ScheduleRunnable(schedule, 1), 10L);
                    z = true;
                    break;
                } else if (itemId2 == R.id.btn_share) {
                    schedule.shareTrain();
                    z = true;
                    break;
                } else if (itemId2 == R.id.btn_ctx) {
                    schedule.showOptionsMenu();
                    z = true;
                    break;
                }
                break;
            }
        }
        return z;
    }

    @Override
    public void onItemClick(View view, int i2) {
        StationFragment stationFrag = (StationFragment)target;

        // The debounce check drops rapid repeat taps; the schedule for the tapped position is
        // opened 10 ms later on the main thread.
        if (CommonUtils.isDebounceElapsed()) {
            new Handler(Looper.getMainLooper()).postDelayed (new FragmentOpenScheduleRunnable(stationFrag, i2), 10L);
        }
    }

    @Override
    public void onResult(Object onResult) {
        // The list is kept on the finder before the callback receives it, and the finder's
        // callback must be a RouteListAdapter or the cast fails.
        NearestStationFinder nearestStationFinder = (NearestStationFinder)target;

        ArrayList entry = nearestStationFinder.nearbyStations = (ArrayList) onResult;
        ((RouteListAdapter)nearestStationFinder.callback).onStationsFound(entry);
    }

}
