package app.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callbacks.GoogleSignInDialog;
import app.callbacks.StationChoice;
import app.callbacks.StationDialog;
import app.callbacks2.AlertCallback;
import app.callbacks2.MainDelayedCallback;
import app.callbacks2.ResultCallback;
import app.core.BillingManager;
import app.core.PurchaseHandler;
import app.models.StationItem;
import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.RecentStations;
import app.schedule.SettingsSync;
import app.trains.TrainTracker;

import com.android.billingclient.api.Purchase;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Map;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * One object serves four callback interfaces. Each method casts concreteListener to its own type,
 * so only the method that matches the constructor argument may be called.
 */
public final class CompositeCallback implements StationDialog.StationSelectionListener, GoogleSignInDialog.SignInCallback, t5.a_2.g_2, e6.a_2 {

    public final Object concreteListener;

    public CompositeCallback(Object listener) {
        concreteListener = listener;
    }


    @Override
    public final void onSelectionChanged(StationChoice item) {
            ((StationFragment) concreteListener).callbacks.onStationSelected(item);
    }


    @Override
    public final void onSuccess() {

        Main activityInstance = (Main) concreteListener;

        // Without a signed-in user, the method changes nothing.
        h8.e_2 firebaseUser = FirebaseAuth.getInstance().f;

        if (firebaseUser != null) {
            String userNickname = firebaseUser.O0();
            // Both null and empty nicknames fall back to the generic user string.
            if (userNickname == null || userNickname.equals("")) {
                userNickname = activityInstance.getString(R.string.user);
            }


            activityInstance.views.userName.setText(userNickname);

            View drawerLeft = activityInstance.views.drawerLayout.e(GravityCompat.START);
            boolean drawerLeftVisible = false;
            if (drawerLeft != null && DrawerLayout.m(drawerLeft)) {
                drawerLeftVisible = true;
            }
            // The drawer is closed only when m() reports true for the START drawer.
            if (drawerLeftVisible) {
                activityInstance.views.drawerLayout.c();
            }

            // Local recent stations and bookmarks are reset before the cloud syncs start, and the
            // settings download comes last.
            RecentStations.resetCache();
            Bookmarks.resetBookmarks();

            Bookmarks.syncFromCloud(new AlertCallback());
            RecentStations.syncFromCloud(new ResultCallback());

            SettingsSync.downloadSettings(new MainDelayedCallback(activityInstance));
        }
    }


    @Override
    public final void c(v5.f_2 markerInstance) {
        Map instance = (Map) concreteListener;

        // The tapped marker is stored even when its tag is null and the method returns early.
        instance.selectedMarker = markerInstance;
        String markerTag = (String) markerInstance.b();

        if (markerTag == null) {
            return;
        }


        // The "t" test comes first, so a tag holding both "t" and "s" is treated as a train.
        // replace() strips every "t", so "t12" becomes "12".
        if (markerTag.contains("t")) {
            TrainTracker.MapTrain trainForMarker = instance.markerViewModel.findTrain(markerTag.replace("t", ""));
            if (trainForMarker != null) {

                instance.markerViewModel.initMap(
                        instance.googleMap.b(
                                instance.viewModel.polylineFactory.createPolyline(trainForMarker)
                        ),

                        AppUtils.getThemeColor(instance, R.attr.colorLineAct),
                        instance.getResources().getDimensionPixelSize(R.dimen.linewidth_active)
                );

                // highlight the map Poly-line and shows info
                instance.showTrainInfo(trainForMarker);
            }

        } else {
            markerInstance.f();
            // In "station" map mode the fragment's own station is shown, whatever the tag says.
            if (markerTag.contains("s") || Map.mapType.equals("station")) {
                // a station has been selected
                if (Map.mapType.equals("station")) {
                    instance.showStationInfo(instance.station.getStn());
                } else {
                    StationItem stationItem = instance.markerState.stations.get(markerTag.replace("s", ""));
                    if (stationItem != null) {
                        instance.showStationInfo(stationItem.station);
                    }
                }
            }
        }
    }


    /**
     * Only the first purchase is handled. Its orderId is compared with the stored "orders_" value,
     * so an order already recorded is skipped.
     */
    public final void onPurchasesUpdated(l2.f_2 result, List purchases) {
        BillingManager manager = (BillingManager) this.concreteListener;
        if (result.a == 0 && purchases != null && purchases.size() > 0
                && !((Purchase) purchases.get(0)).c.optString("orderId").equals(AppUtils.getStringPref("orders_", ""))) {

            // The orderId is saved before the token is read, so a throw below still leaves this
            // order recorded.
            AppUtils.setStringPref("orders_", ((Purchase) purchases.get(0)).c.optString("orderId"));

            new l2.a_2.a_3();

            JSONObject jsonObject = ((Purchase) purchases.get(0)).c;
            // Prefers the "token" key and falls back to "purchaseToken"; if both are missing, the
            // token is empty.
            String optString = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
            if (optString == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            l2.a_2 instance = new l2.a_2();
            instance.a = optString;

            manager.billingClient.v0(instance, new PurchaseHandler(manager, purchases));
        }
    }

    /**
     * Always returns null. When q() is false, l() must be non-null, or requireNonNull throws.
     */
    @Override
    public final Object j(e6.g_2 task) {
        e6.h_2 result = (e6.h_2) this.concreteListener;
        if (task.q()) {
            result.d(task.m());
        } else {
            Exception exception = task.l();
            Objects.requireNonNull(exception);
            result.c(exception);
        }
        return null;
    }
}
