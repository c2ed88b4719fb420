/*
 * Builds the sponsor screen's list from billing product details: one rate entry first, then one
 * support entry per product whose id lacks "no_ads", handed to the UI thread. A setup failure
 * posts a runnable to the UI thread; setup success and disconnection do nothing.
 */
package app.callbacks2;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Sponsor;

import app.callbacks.SponsorListUpdater;
import app.core.BillingManager;
import app.models.SponsorItem;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;

public final class SponsorCallback implements BillingManager.BillingCallback {

    public final Sponsor sponsor;

    public SponsorCallback(Sponsor sponsor) {
        this.sponsor = sponsor;
    }

    @Override
    public final void onSetupSuccess() {
    }

    @Override
    public final void onSetupFailed() {
        sponsor.runOnUiThread(new MultiTaskRunnable(1, this));
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onPurchasesUpdated(ArrayList<ProductDetails> products) {
        ArrayList<SponsorItem> combined = new ArrayList<>();

        SponsorItem rateItem = new SponsorItem();
        rateItem.type = "rate";
        rateItem.title = sponsor.getString(R.string.sp3);
        rateItem.icon = R.drawable.ic_google_play_icon;
        combined.add(rateItem);

        for (ProductDetails product : products) {
            SponsorItem item = new SponsorItem();
            item.type = "supp";
            item.details = product;
            item.title = product.getTitle();
            item.icon = R.drawable.ic_baseline_monetization_on_24;

            // Products whose id contains "no_ads" are dropped, so three products with one such id
            // give three items, counting the rate entry.
            if (!product.getProductId().contains("no_ads")) {
                combined.add(item);
            }
        }

        sponsor.runOnUiThread(new SponsorListUpdater(1, this, combined));
    }
}
