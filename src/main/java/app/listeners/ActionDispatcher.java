/*
 * Routes several unrelated UI callbacks to the object passed as target, with kind choosing the
 * behaviour only where one interface serves two screens. Restored purchase results are added to a
 * BillingManager and handed to its listener. Item clicks either build a stop context menu on the
 * schedule screen or handle rate and subscribe rows on the sponsor screen. A notification callback
 * swaps a station fragment's icon, and map info-window taps open a station photo. Each method
 * casts target to the class it expects, so a dispatcher must be built with a target that matches
 * the callbacks it is registered for.
 */
package app.listeners;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.weldalin.uztrains.ui.Sponsor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import callbacks.ResultsCallback;
import app.core.BillingManager;
import app.adapters.ItemClickListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import app.callbacks.NotificationCallback;
import com.android.billingclient.api.ProductDetails;
import app.callbacks2.StationMenuListener;
import app.models.SponsorItem;
import app.model.StationItem;
import app.schedule.Bookmarks;
import app.util.CommonUtils;

public final class ActionDispatcher
        implements ResultsCallback, NotificationCallback, ItemClickListener, GoogleMap.OnInfoWindowClickListener {

    /**
     * Only onItemClick reads this: 2 selects the schedule stop menu, and every other value selects
     * the sponsor list.
     */
    public final int kind;
    /**
     * Owner object that each callback casts to its own type: BillingManager, Schedule, Sponsor,
     * StationFragment or ScheduleMap. A target of the wrong type throws ClassCastException at the
     * first callback that casts it.
     */
    public final Object target;


    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Adds to the purchases already held rather than replacing them, and sets restored before
     * notifying, so the listener sees the flag as true and receives the whole accumulated list,
     * not just the new results.
     */
    @Override
    public void onResultsLoaded(ArrayList results) {
        BillingManager cl = (BillingManager) target;
        cl.purchases.addAll(results);
        cl.restored = true;
        cl.listener.onPurchasesUpdated(cl.purchases);
    }

    /**
     * Menu item ids -1 to 6 set here are what StationMenuListener receives through the menu, so
     * changing an id needs a matching change there.
     */
    @Override
    public void onItemClick(View widget, int pos) {
        switch (kind) {
            case 2: {
                // Context menu for a stop of the schedule list
                Schedule that = (Schedule) target;
                PopupMenu menu = new PopupMenu(that, widget);
                Menu item_menu = menu.getMenu();
                STN stn = that.stopsAdapter.getStopAt(pos).getStn();
                if (stn != null) {
                    // Id -1 is added only when the stop has a non-empty link, and its title joins
                    // two strings, the second picked by whether the stop is a station.
                    if (!stn.getLink().equals(""))
                        item_menu.add(0, -1, 0, that.getString(R.string.inff) + " " + that.getString(stn.isStation() ? R.string.stnm0 : R.string.stnmm0));
                    item_menu.add(0, 0, 0, R.string.wshed);
                    // Exactly one of ids 1 and 2 appears, chosen by the current bookmark state of
                    // the stop id.
                    if (!Bookmarks.isBookmarked(stn.getId()))
                        item_menu.add(0, 1, 0, R.string.addfav);
                    else item_menu.add(0, 2, 0, R.string.remfav);
                    // Ids 3 and 4 appear only when the train has no next train.
                    if (that.train.getNext_train() == null) {
                        item_menu.add(0, 3, 0, R.string.routefrom);
                        item_menu.add(0, 4, 0, R.string.routeto);
                    }
                    item_menu.add(0, 5, 0, R.string.dt);
                    item_menu.add(0, 6, 0, R.string.som);
                }
                menu.setOnMenuItemClickListener(new StationMenuListener(that, stn, pos));
                // When the stop has no STN nothing is added, so the empty menu is never shown even
                // though its listener was set.
                if (item_menu.size() > 0) menu.show();
                break;
            }
            default: {
                // Click on an item of the sponsor list
                Sponsor that = (Sponsor) target;
                // Taps that arrive before the debounce check passes are dropped, for both row
                // types.
                if (CommonUtils.isDebounceElapsed()) {
                    SponsorItem po = that.adapter.items.get(pos);
                    if (po.type.equals("rate"))
                        try {
                            // If no app can open the market URI, the exception is swallowed and
                            // the tap does nothing.
                            that.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + that.getPackageName())));
                        } catch (Exception ignored) {
                        }
                    if (po.type.equals("supp")) {
                        BillingManager cl = that.sponsorLoader;
                        // Subscription to purchase
                        ProductDetails offer = po.details;
                        // Only the first subscription offer's token is used, and a product with no
                        // subscription offers keeps the empty token.
                        String mOfferToken = "";
                        List offers = offer.getSubscriptionOfferDetails();
                        if (offers != null) {
                            mOfferToken = ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getOfferToken();
                        }
                        ArrayList paramsList = new ArrayList();
                        // setProductDetails takes a one-time offer's token; the empty or subscription
                        // token set after it replaces that.
                        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                        productDetailsParamsBuilder.setProductDetails(offer);
                        productDetailsParamsBuilder.setOfferToken(mOfferToken);
                        paramsList.add(productDetailsParamsBuilder.build());
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build();

                        // A client that is not ready answers SERVICE_DISCONNECTED and launches nothing.
                        BillingClient client = cl.billingClient;
                        // launchBillingFlow needs an Activity, so the manager's context is cast; a
                        // context that is not an Activity throws here.
                        Activity activity = (Activity) cl.context;

                        // Initiate purchase
                        client.launchBillingFlow(activity, billingFlowParams);
                    }
                }
            }

        }

    }

    /**
     * Switches the station screen's check button to the active-notification drawable, and nothing
     * else is updated.
     */
    @Override
    public void updateNotificationIcon() {
        StationFragment that = (StationFragment) target;
        that.binding.check.setImageResource(R.drawable.ic_baseline_notifications_active_24);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        ScheduleMap that = (ScheduleMap) target;
        // The tag must be a String or null, and any other tag type throws ClassCastException.
        String title = (String) marker.getTag();
        // Only tags containing "s" mark stations. Every "s" is stripped to get the id, so "s123"
        // looks up "123". An unknown station, or one without an image URL, opens nothing.
        if (title == null || !title.contains("s"))
            return;
        String id = title.replace("s", "");
        StationItem pin = that.mapState.stationsById.get(id);
        if (pin != null) {
            String url = CommonUtils.getStationImageUrl(pin.station);
            if (url != null) {
                // PhotoViewer gets the image URL under the extra key "url".
                Intent intent = new Intent(that, PhotoViewer.class);
                intent.putExtra("url", url);
                that.startActivity(intent);
            }
        }
    }
}
