package app.events;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;

import java.util.ArrayList;
import java.util.HashSet;

import app.callbacks.RouteListAdapter;
import app.callbacks2.ScheduleRunnable;
import app.core.ExecutorHolder;
import app.core.NearestStationFinder;
import app.list.ItemClickListener;
import app.listeners.FragmentOpenScheduleRunnable;
import app.listeners.StationFragment;
import app.util.CommonUtils;

/**
 * Each callback method casts `target` to its own type. An instance works only through the
 * interface matching the object it was built with. `kind` selects the menu branch in a(), serves
 * as the batch id in get(), and as the token generation in j().
 */
public final class MultiCallbackHandler implements SearchResultAdapter.ResultClickCallback, ItemClickListener, ExecutorHolder.ResultCallback,
        a7.f_2.c_2, k3.s_2.a_2, ga.a_2.a_3, e6.f_2, e6.a_2, da.l_2 {
    public final int kind;
    public final Object target;

    public MultiCallbackHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean a(MenuItem item) {
        boolean z = false;
        switch (kind) {
            case 3: {
                final Main main = (Main)target;

                int itemId = item.getItemId();
                if (itemId == R.id.btn_menu) {
                    Log.e("rrrrr", "mmm");
                    main.views.menuLayout.p();
                    z = true;
                    break;
                } else if (itemId == R.id.page_stn) {
                    // Main.active is passed as it was before this call, then set true for every
                    // later switch.
                    main.views.pager.b(0, Main.active);
                    Main.active = true;
                    z = true;
                    break;
                } else if (itemId == R.id.page_sea) {
                    main.views.pager.b(1, Main.active);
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
                    // The activity finishes only when handleBack returns true.
                    if (schedule.handleBack()) {
                        schedule.finish();
                    }
                    z = true;
                    break;
                } else if (itemId2 == R.id.page_info) {
                    // Posting with a 10 ms delay runs the page change after the current menu event
                    // has returned.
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
    public Object apply(Object obj) {
        k3.s_2 eventStore = (k3.s_2)target;

        Cursor cursor = (Cursor) obj;

        // Reads each row as column 0 int id and column 1 string, and marks all of them with
        // MAX_RETRIES_REACHED.
        while (cursor.moveToNext()) {
            int i2 = cursor.getInt(0);
            String string = cursor.getString(1);
            eventStore.d(i2, g3.c_2.a_2.MAX_RETRIES_REACHED, string);
        }
        return null;
    }


    @Override
    public void onItemClick(View view, int i2) {
        StationFragment stationFrag = (StationFragment)target;

        // Taps arriving before the debounce interval has passed are dropped.
        if (CommonUtils.isDebounceElapsed()) {
            new Handler(Looper.getMainLooper()).postDelayed (new FragmentOpenScheduleRunnable(stationFrag, i2), 10L);
        }
    }


    @Override
    public e6.g_2 g(Object obj) {
        String str = (String)target;

        ma.e0_2 subscriber = (ma.e0_2) obj;
        e6.a0_2 task = subscriber.e(new ma.b0_2("S", str));
        subscriber.f();
        return task;
    }


    @Override
    public Object get() {
        y9.m_2 store = (y9.m_2)target;

        // `kind` is the batch id for the lookup here and for store.d.e below.
        aa.g_2 batch = store.c.g(kind);
        v7.a_2.n(batch != null, "Attempt to reject nonexistent batch!");
        store.c.f(batch);
        store.c.b();
        store.d.e(kind);
        y9.i_2 documents = store.f;
        HashSet keys = batch.a();
        documents.g(documents.a.c(keys));

        return store.f.b(batch.a());
    }


    @Override
    public void h(ga.b_2 provider) {
        l8.c_2 component = (l8.c_2)target;

        // Level 3 is Log.DEBUG, so the message is logged only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        component.b.set((l8.a_2) provider.get());
    }


    @Override
    public void onResult(Object onResult) {
        NearestStationFinder nearestStationFinder = (NearestStationFinder)target;

        // The list is kept on the finder before being pushed to the adapter. The callback must be
        // a RouteListAdapter.
        ArrayList entry = nearestStationFinder.nearbyStations = (ArrayList) onResult;
        ((RouteListAdapter)nearestStationFinder.callback).updateStations(entry);
    }


    @Override
    public Object j(e6.g_2 taskResult) {
        v9.d_2 provider = (v9.d_2)target;

        // `kind` is the token generation captured when the request started. If provider.D has
        // moved on since, this result is not returned and provider.F() is returned instead.
        synchronized (provider) {
            int i2 = kind;
            int i3 = provider.D;
            e6.g_2 taskResult2 = taskResult;
            if (i2 != i3) {
                n7.f_2.d(1, "FirebaseAuthCredentialsProvider", "getToken aborted due to token change");
                taskResult2 = provider.F();
            } else if (taskResult.q()) {
                taskResult2 = e6.j_2.e(((h8.f_2)taskResult.m()).a);
            } else {
                taskResult2 = e6.j_2.d(taskResult.l());
            }
            return taskResult2;
        }
    }
}
