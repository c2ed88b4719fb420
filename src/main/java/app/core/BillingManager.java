package app.core;

import android.content.Context;

import app.listeners.CompositeCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;

/**
 * Creates the billing client and connects it to the Play Store billing service.
 * Without a Play Store the library answers the setup with BILLING_UNAVAILABLE, so nothing is
 * listed or bought.
 */
public final class BillingManager {
    public Context context;
    public BillingCallback listener;
    public BillingClient billingClient;
    public ArrayList<ProductDetails> purchases;
    public boolean restored;

    public BillingManager(Context context, BillingCallback listener) {
        this.context = context;
        this.listener = listener;
        purchases = new ArrayList<>();
        Context ctx = this.context;
        CompositeCallback compositeCallback = new CompositeCallback(this);
        if (ctx == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        BillingClient defaultClient = BillingClient.newBuilder(ctx).enablePendingPurchases().setListener(compositeCallback).build();
        billingClient = defaultClient;
        BillingSetupListener setupListener = new BillingSetupListener(this);

        billingClient.startConnection(setupListener);
    }

    public interface BillingCallback {
        void onPurchasesUpdated(ArrayList<ProductDetails> purchases);

        void onSetupSuccess();

        void onSetupFailed();

        void onDisconnected();
    }
}
