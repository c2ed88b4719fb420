/*
 * Handles the answer to a purchase acknowledgement by treating owner as the BillingManager and arg
 * as the purchase list. It then stores true under the "ad_r" preference and calls the listener's
 * onSetupFailed.
 */
package app.core;

import app.schedule.AppUtils;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchaseHandler implements AcknowledgePurchaseResponseListener {
    public final Object owner;
    public final Object arg;

    public PurchaseHandler(Object owner, Object arg) {
        this.owner = owner;
        this.arg = arg;
    }

    // Marks the ads as removed and notifies the billing listener.
    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        BillingManager manager = (BillingManager) owner;
        List<Purchase> purchases = (List<Purchase>) arg;
        // An empty purchase list throws IndexOutOfBoundsException here, before the preference is
        // written.
        Purchase purchase = purchases.get(0);
        AppUtils.setBooleanPref("ad_r", true);
        manager.listener.onSetupFailed();
    }
}
