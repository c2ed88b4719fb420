/*
 * One callback object serves five interfaces, and each method casts concreteListener to the owner
 * it expects: a station picker selection is forwarded to a StationFragment, a sign-in success
 * refreshes the Main screen and starts cloud syncs, a marker tap shows a train or station on the
 * Map, a purchase update is acknowledged through a BillingManager, and a finished Task is copied
 * into a TaskCompletionSource. An instance must be used only through the interface that matches
 * the object it was built with, or the cast throws ClassCastException.
 */
package app.listeners;

import androidx.core.view.GravityCompat;

import app.callbacks.GoogleSignInDialog;
import app.callbacks.StationChoice;
import app.callbacks.StationPickerDialog;
import app.callbacks2.AlertCallback;
import app.callbacks2.MainDelayedCallback;
import app.callbacks2.ResultCallback;
import app.core.BillingManager;
import app.core.PurchaseHandler;
import app.model.StationItem;
import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.RecentStations;
import app.schedule.SettingsSync;
import app.trains.TrainTracker;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Map;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;
import java.util.Objects;


public final class CompositeCallback implements StationPickerDialog.StationSelectionListener, GoogleSignInDialog.SignInCallback, GoogleMap.OnMarkerClickListener, Continuation<Object, Object>, PurchasesUpdatedListener {

    /**
     * Its runtime type must be StationFragment, Main, Map, BillingManager or TaskCompletionSource,
     * depending on which interface method is called.
     */
    public final Object concreteListener;

    public CompositeCallback(Object listener) {
        concreteListener = listener;
    }


    /**
     * Passes the picked item straight to the fragment's callbacks without checking it.
     */
    @Override
    public final void onSelectionChanged(StationChoice item) {
            ((StationFragment) concreteListener).callbacks.onStationSelected(item);
    }


    /**
     * After sign-in, shows the user's name, closes the drawer, resets the recent-station and
     * bookmark caches, then starts the bookmark, recent-station and settings downloads.
     */
    @Override
    public final void onSuccess() {

        Main activityInstance = (Main) concreteListener;

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // When there is no current user, nothing on the screen changes.
        if (firebaseUser != null) {
            String userNickname = firebaseUser.getDisplayName();
            // A null or empty display name falls back to the localized user string.
            if (userNickname == null || userNickname.equals("")) {
                userNickname = activityInstance.getString(R.string.user);
            }


            activityInstance.views.login.setText(userNickname);

            boolean drawerLeftVisible = activityInstance.views.drawerLayout.isDrawerOpen(GravityCompat.START);
            // The drawer is closed only when the START drawer is open.
            if (drawerLeftVisible) {
                activityInstance.views.drawerLayout.closeDrawers();
            }

            // The caches are reset before the three downloads are started, each with its own
            // callback object.
            RecentStations.resetCache();
            Bookmarks.resetBookmarks();

            Bookmarks.syncFromCloud(new AlertCallback());
            RecentStations.syncFromCloud(new ResultCallback());

            SettingsSync.downloadSettings(new MainDelayedCallback(activityInstance));
        }
    }


    /**
     * Marker tags choose the action. A tag containing t marks a train, and any other tag is
     * treated as a station marker.
     */
    @Override
    public final boolean onMarkerClick(Marker markerInstance) {
        Map instance = (Map) concreteListener;

        instance.selectedMarker = markerInstance;
        // The tag must be a String, or the cast throws.
        String markerTag = (String) markerInstance.getTag();

        // An untagged marker still counts as handled, but nothing is shown.
        if (markerTag == null) {
            return true;
        }


        // Every t is removed to form the train key, so tag t42 looks up 42. An unknown train shows
        // nothing.
        if (markerTag.contains("t")) {
            TrainTracker.MapTrain trainForMarker = instance.markerViewModel.findTrain(markerTag.replace("t", ""));
            if (trainForMarker != null) {

                // The train's route polyline is drawn on the map and handed to initMap, together
                // with the theme's active line colour and the active line width in pixels.
                instance.markerViewModel.initMap(
                        instance.googleMap.addPolyline(
                                instance.viewModel.router.buildRoutePolyline(trainForMarker)
                        ),

                        AppUtils.getThemeColor(instance, R.attr.colorLineAct),
                        instance.getResources().getDimensionPixelSize(R.dimen.linewidth_active)
                );

                // highlight the map Poly-line and shows info
                instance.showTrainInfo(trainForMarker);
            }

        } else {
            // Every non-train marker opens its info window, even when no station info follows.
            markerInstance.showInfoWindow();
            // In station map mode, any non-train marker shows the screen's own station rather than
            // the tapped one.
            if (markerTag.contains("s") || Map.mapType.equals("station")) {
                // a station has been selected
                if (Map.mapType.equals("station")) {
                    instance.showStationInfo(instance.station.getStn());
                } else {
                    // Every s is removed to form the key, so s17 looks up 17 in stationsById. An
                    // unknown id shows no panel.
                    StationItem stationItem = instance.markerState.stationsById.get(markerTag.replace("s", ""));
                    if (stationItem != null) {
                        instance.showStationInfo(stationItem.station);
                    }
                }
            }
        }
        // The click is handled here, so the map adds no behaviour of its own.
        return true;
    }


    /**
     * Only the first purchase is examined. Response code 0 is the billing OK code, and the order
     * id saved in orders_ stops the same first order from being acknowledged twice.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        BillingManager manager = (BillingManager) this.concreteListener;
        if (result.getResponseCode() == 0 && purchases != null && purchases.size() > 0
                && !((Purchase) purchases.get(0)).getOrderId().equals(AppUtils.getStringPref("orders_", ""))) {

            // The order id is saved before acknowledging, so a repeat call with the same order is
            // skipped even if the acknowledgement later fails.
            AppUtils.setStringPref("orders_", ((Purchase) purchases.get(0)).getOrderId());

            String optString = ((Purchase) purchases.get(0)).getPurchaseToken();
            // A null token throws out of this callback after the order id has already been stored.
            if (optString == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            AcknowledgePurchaseParams instance = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(optString).build();

            // PurchaseHandler receives the manager and the whole purchase list when the
            // acknowledge request finishes.
            manager.billingClient.acknowledgePurchase(instance, new PurchaseHandler(manager, purchases));
        }
    }

    /**
     * Always returns null. When the task failed, its exception must be non-null, or
     * requireNonNull throws.
     */
    @Override
    public final Object then(Task task) {
        // Copies the task's outcome into the completion source, so the source's own task finishes
        // with the same result or exception.
        TaskCompletionSource result = (TaskCompletionSource) this.concreteListener;
        if (task.isSuccessful()) {
            result.setResult(task.getResult());
        } else {
            Exception exception = task.getException();
            Objects.requireNonNull(exception);
            result.setException(exception);
        }
        return null;
    }
}
