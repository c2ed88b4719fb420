package app.billing;

import app.core.BillingManager;
import app.listeners.CompositeCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Receives the in-app purchases the store already holds for this user and hands them to the same
 * path as a new purchase, which records an order once and acknowledges it.
 */
public final class PurchasesQueryCallback implements PurchasesResponseListener {
    public final BillingManager manager;

    public PurchasesQueryCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        new CompositeCallback(manager).onPurchasesUpdated(result, purchases);
    }
}
