package app.listeners;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.trains.TrainTracker;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The behaviour depends on kind, and target is cast to the type that kind expects.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Kind 0 runs 2 s after a train pick in FromStationListener. It hides the loading
                // animation and chooses between the swap and select states.
                FromStationListener instance = (FromStationListener) target;
                instance.fragment.binding.anim_from.setVisibility(View.GONE);
                // Swap is offered only when both ends have names and different ids. A named
                // from-station therefore needs a non-null id.
                if (instance.fragment.fromStation.getName() != null && instance.fragment.toStation.getName() != null && !instance.fragment.fromStation.getId().equals(instance.fragment.toStation.getId())) {
                    instance.fragment.binding.btn_swap.setVisibility(View.VISIBLE);
                    instance.fragment.binding.tv_select.setVisibility(View.GONE);
                    instance.fragment.binding.btn_navigate.setVisibility(View.GONE);
                    instance.fragment.binding.animSwap.setVisibility(View.VISIBLE);
                } else {
                    instance.fragment.binding.btn_swap.setVisibility(View.GONE);
                    instance.fragment.binding.btn_navigate.setVisibility(View.INVISIBLE);
                    instance.fragment.binding.tv_select.setVisibility(View.VISIBLE);
                    instance.fragment.binding.tv_select.setText(R.string.selroute);
                }
                break;
            }
            case 1: {
                Main.BillingListener instance = (Main.BillingListener) target;
                // The pager's layout params must be ConstraintLayout params, or the cast fails.
                if (instance.main.findViewById(R.id.Adview) != null) {
                    ViewGroup.LayoutParams params = instance.main.mainViews.pager.getLayoutParams();
                    ConstraintLayout.a_2 l = (ConstraintLayout.a_2) params;
                    l.l = 0;
                    l.k = -1;
                    // The pager's params and bottom margin are reset before the ad view is hidden.
                    l.bottomMargin = 0;
                    instance.main.mainViews.pager.setLayoutParams(l);
                    instance.main.findViewById(R.id.Adview).setVisibility(View.GONE);
                }
                // The placeholder may be absent from the layout, so it is checked separately.
                if (instance.main.mainViews.adPlaceholder != null)
                    instance.main.mainViews.adPlaceholder.setVisibility(View.GONE);
                break;
            }
            case 2: {
                TrainTracker.MapTrain instance = (TrainTracker.MapTrain) target;
                // There is no marker until one is created, and the move is skipped until then.
                if (instance.marker != null)
                    instance.marker.c(instance.lastLocation);
                break;
            }
            case 3: {
                // Kind 3 rethrows the stored exception on whatever thread runs this task.
                RuntimeException e = (RuntimeException) target;
                throw e;
            }
            default: {
                // The default kind expects a FirebaseMessaging target. It does nothing once the
                // preference flag is already set.
                Context context = ((FirebaseMessaging) target).d;
                Context applicationContext = context.getApplicationContext();
                // Falls back to the given context when there is no application context.
                if (!(applicationContext == null ? context : applicationContext)
                        .getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false)) {
                    // Reads the notification delegation flag from the manifest meta-data, defaulting to true.
                    boolean delegationEnabled;
                    // Every path that cannot read the flag, including a missing package, defaults
                    // delegation to true.
                    try {
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(),
                                    128);
                            if (applicationInfo != null) {
                                BaseBundle metaData = applicationInfo.metaData;
                                if (metaData != null
                                        && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                                } else {
                                    delegationEnabled = true;
                                }
                            } else {
                                delegationEnabled = true;
                            }
                        } else {
                            delegationEnabled = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        delegationEnabled = true;
                    }
                    // Below API 29 the delegation step is skipped.
                    if (Build.VERSION.SDK_INT < 29) {
                        e6.j_2.e(null);
                    } else {
                        e6.h_2 task = new e6.h_2<>();
                        new ma.u_2(context, delegationEnabled, task).run();
                    }
                }
                break;
            }
        }
    }
}
