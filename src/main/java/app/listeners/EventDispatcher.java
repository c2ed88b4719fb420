package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import app.callbacks.RouteListAdapter;
import app.callbacks2.WrapRunnable;
import app.core.BillingManager;
import app.core.SearchRoutesTask;
import app.core.TracingRoute;
import app.media.ItemClickListener;
import app.schedule.AppUtils;
import app.core.ResultCallback;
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
 */
public final class EventDispatcher implements
        ItemClickListener,
        SearchRoutesTask.ListLoadListener,
        ResultCallback,
        a7.f_2.c_2,
        t5.a_2.f_2,
        ga.a_2.a_3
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
        // Repeat taps inside the debounce window are dropped, so only one schedule open is posted.
        if (CommonUtils.isDebounceElapsed()) {
            // The 10 ms post lets the click handler return before the screen opens on the main
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(new OpenScheduleRunnable(fragment, position), 10L);
        }
    }

    @Override
    public boolean a(MenuItem it) {
        // Kind 3 treats target as Main. Any other kind treats it as Schedule, so a mismatched kind
        // fails at the cast.
        switch (kind) {
            case 3: {
                Main instance = (Main) target;
                int id = it.getItemId();
                Log.e("rrrrr", id + "-");
                if (id == R.id.btn_menu) {
                    Log.e("rrrrr", "mmm2");
                    instance.mainViews.drawer.p();
                }
                else if (id == R.id.page_stn) {
                    // The flag passed is its value from before this tap. After any tab tap it
                    // stays true.
                    instance.mainViews.pager.b(0, Main.bStart);
                    Main.bStart = true;
                }
                else if (id == R.id.page_sea) {
                    instance.mainViews.pager.b(1, Main.bStart);
                    Main.bStart = true;
                }
                else if (id == R.id.btn_filter) {
                    instance.refreshCurrentPage();

                } else if (id == R.id.btn_ctx) {
                    instance.attachNavigationView();
                } else
                    return false;
                return true;
            }
            default: {
                Schedule instance = (Schedule) target;
                int id = it.getItemId();
                if (id == R.id.btn_back) {
                    // The activity closes only when handleBack returns true.
                    if (instance.handleBack())
                        instance.finish();
                } else if (id == R.id.page_info) {
                    new Handler(Looper.getMainLooper()).postDelayed(new WrapRunnable(0, instance), 10L);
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
    public void onListLoaded(List items) {
        BillingManager instance = (BillingManager) target;
        // Any non-empty list counts as purchases found. "ad_r" is only ever written as true here
        // and is never cleared.
        boolean ok = items.size() > 0;
        if (ok) {
            AppUtils.setBooleanPref("ad_r", ok);
            instance.listener.onPurchasesFound();
        } else {
            instance.listener.onNoPurchases();
        }
    }

    @Override
    public void b() {
        ScheduleMap instance = (ScheduleMap) target;
        instance.trainViewModel.select(null, false);
    }

    @Override
    public void h(ga.b_2 providerHandle) {
        v9.d_2 provider = (v9.d_2) target;
        // The nested blocks lock the same monitor. Java locks are re-entrant, so they cannot
        // deadlock each other.
        synchronized (provider) {
            provider.B = (i8.b_2) providerHandle.get();
            synchronized (provider) {
                // D grows on every handle delivery, even when no listener is set.
                provider.D++;
                da.j_2<v9.e_2> listener = provider.C;
                if (listener != null) {
                    v9.e_2 user;
                    synchronized (provider) {
                        i8.b_2 authProvider = provider.B;
                        String uid;
                        if (authProvider == null) {
                            uid = null;
                        } else {
                            uid = authProvider.a();
                        }
                        // A null provider or null uid notifies the shared default value instead of
                        // a new one.
                        user = uid != null ? new v9.e_2(uid) : v9.e_2.b;
                    }
                    listener.c(user);
                }
            }
            // A is registered with the new B only after the listener is told, while the lock is
            // still held.
            provider.B.b(provider.A);
        }
    }

    @Override
    public void onResult(Object result) {
        TracingRoute instance = (TracingRoute) target;
        // The result must be an ArrayList. Its element type is not checked here.
        instance.nearbyStations = (ArrayList<STN>) result;
        ((RouteListAdapter) instance.callback).updateItems(instance.nearbyStations);
    }
}
