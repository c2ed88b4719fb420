package app.callbacks2;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Sponsor;

import app.callbacks.SponsorListUpdater;
import app.core.BillingManager;
import app.media.ProductInfo;
import app.models.SponsorItem;

import java.util.ArrayList;

/**
 * Billing callback for the sponsor screen; every UI change it makes is posted through
 * runOnUiThread.
 */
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
    public final void onPurchasesUpdated(ArrayList<ProductInfo> products) {
        // The "rate" entry always comes first, then one "supp" entry per product in the given
        // order. An empty product list yields only the rate entry.
        ArrayList<SponsorItem> combined = new ArrayList<>();

        SponsorItem rateItem = new SponsorItem();
        rateItem.type = "rate";
        rateItem.title = sponsor.getString(R.string.sp3);
        rateItem.iconRes = R.drawable.ic_google_play_icon;
        combined.add(rateItem);

        for (ProductInfo product : products) {
            SponsorItem item = new SponsorItem();
            item.type = "supp";
            item.purchase = product;
            item.title = product.title;
            item.iconRes = R.drawable.ic_baseline_monetization_on_24;

            // Products whose SKUs include "no_ads" are built but never added to the list.
            if (!product.skus.contains("no_ads")) {
                combined.add(item);
            }
        }

        sponsor.runOnUiThread(new SponsorListUpdater(1, this, combined));
    }
}
