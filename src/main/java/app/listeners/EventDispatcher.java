/*
 * Routes several callbacks to the object in target, which each method casts to the type it serves.
 * These are search-list item clicks, bottom-navigation selections for the main screen (kind 3) and
 * for the schedule screen (every other kind), map clicks and nearest-station results. Item clicks
 * and the schedule's info and map tabs are posted to the main looper with a 10 ms delay rather
 * than run inside the callback. So the target passed in must match the interface this instance is
 * registered under, or the cast throws ClassCastException.
 */
package app.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import app.callbacks.RouteListAdapter;
import app.core.NearestStationFinder;
import app.adapters.ItemClickListener;
import app.schedule.AppUtils;
import app.core.ExecutorHolder;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * One dispatcher serves several callback interfaces. Each callback casts target to the type it
 * expects, so the target must match the interface this instance is registered for.
 * (The library kind R8 merged in stands in EventDispatcherLibraryParts and the unused
 * purchase-list kind in EventDispatcherPurchaseList, both out of the build.)
 */
public final class EventDispatcher implements
        ItemClickListener,
        ExecutorHolder.ResultCallback,
        com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener,
        GoogleMap.OnMapClickListener
{
    public final int kind;
    public final Object target;

    public EventDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(View viewId, int position) {
        SearchFragment fragment = (SearchFragment) target;
        // Clicks are dropped while CommonUtils reports the debounce interval as not yet elapsed.
        if (CommonUtils.isDebounceElapsed()) {
            new Handler(Looper.getMainLooper()).postDelayed(new OpenScheduleRunnable(fragment, position), 10L);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem it) {
        switch (kind) {
            case 3: {
                Main instance = (Main) target;
                // Returning false for an id not listed below tells the navigation bar not to mark
                // that item as selected. Every handled id returns true.
                int id = it.getItemId();
                Log.e("rrrrr", id + "-");
                if (id == R.id.btn_menu) {
                    Log.e("rrrrr", "mmm2");
                    instance.views.drawerLayout.open();
                }
                else if (id == R.id.page_stn) {
                    // Main.active is passed as the smooth-scroll flag and only then set true, so
                    // the first page switch jumps straight to the page and later switches animate.
                    instance.views.container.setCurrentItem(0, Main.active);
                    Main.active = true;
                }
                else if (id == R.id.page_sea) {
                    instance.views.container.setCurrentItem(1, Main.active);
                    Main.active = true;
                }
                else if (id == R.id.btn_filter) {
                    instance.refreshCurrentPage();

                } else if (id == R.id.btn_ctx) {
                    instance.attachNavigationView();
                } else
                    return false;
                return true;
            }
            // Any kind other than 3 treats target as a Schedule activity.
            default: {
                Schedule instance = (Schedule) target;
                int id = it.getItemId();
                if (id == R.id.btn_back) {
                    // The activity finishes only when handleBack returns true.
                    if (instance.handleBack())
                        instance.finish();
                } else if (id == R.id.page_info) {
                    // The page change is deferred by 10 ms on the main looper instead of running
                    // inside the selection callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new androidx.emoji2.text.m_2(3, instance), 10L);
                } else if (id == R.id.page_map) {
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(2, instance), 10L);
                } else if (id == R.id.btn_share) {
                    instance.shareTrain();

                } else if (id == R.id.btn_ctx) {
                    instance.showOptionsMenu();
                } else
                    return false;
                return true;
            }
        }
    }


    @Override
    public void onMapClick(LatLng point) {
        ScheduleMap instance = (ScheduleMap) target;
        // Any tap on the map clears the followed train.
        instance.trainViewModel.setFollowed(null, false);
    }


    @Override
    public void onResult(Object result) {
        NearestStationFinder instance = (NearestStationFinder) target;
        // The result must be an ArrayList of STN. It is stored on the finder before the callback,
        // cast to RouteListAdapter, receives the same list.
        instance.nearbyStations = (ArrayList<STN>) result;
        ((RouteListAdapter) instance.callback).onStationsFound(instance.nearbyStations);
    }
}
