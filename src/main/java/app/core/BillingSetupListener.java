/*
 * Reacts to the end of the billing client's connection attempt. When setup succeeds and the owning
 * BillingManager is not marked restored, it starts two asynchronous requests on that manager's
 * client. One asks for the details of eight in-app products and is answered to a RouteListAdapter
 * built with the value 2 and the manager. The other asks for the in-app purchases already owned
 * and is answered to a PurchasesQueryCallback.
 */
package app.core;

import app.billing.PurchasesQueryCallback;
import app.callbacks.RouteListAdapter;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;

/**
 * Once the billing setup succeeds, queries the product details and the existing in-app purchases.
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final BillingManager owner;

    public BillingSetupListener(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        BillingManager manager = owner;
        // Response code 0 is the library's OK code, so any other result returns before any query,
        // including BILLING_UNAVAILABLE on a device without the Play Store. A manager whose
        // restored flag is already set also returns here.
        if (manager.restored || result.getResponseCode() != 0) {
            return;
        }
        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
        QueryProductDetailsParams.Product noAds1;
        // One builder variable is reused, but each product gets a fresh builder from newBuilder,
        // so no settings carry over between products.
        QueryProductDetailsParams.Product.Builder builder=null;
        QueryProductDetailsParams.Product sp10;
        (builder=QueryProductDetailsParams.Product.newBuilder()).setProductId("no_ads1");
        builder.setProductType("inapp");
        noAds1 = builder.build();

        QueryProductDetailsParams.Product no_ads2;
        (builder=QueryProductDetailsParams.Product.newBuilder()).setProductId("no_ads2");builder.setProductType("inapp");
        no_ads2 = builder.build();

        QueryProductDetailsParams.Product no_ads3;
        (builder=QueryProductDetailsParams.Product.newBuilder()).setProductId("no_ads3");builder.setProductType("inapp");
        no_ads3 = builder.build();

        QueryProductDetailsParams.Product no_ads4;
        (builder=QueryProductDetailsParams.Product.newBuilder()).setProductId("no_ads4");builder.setProductType("inapp");
        no_ads4 = builder.build();

        // The variable declared in each block is not the one filled there. For example, the id
        // "sp10" is built into sp10, declared earlier, and every id ends up in the variable of the
        // same name.
        QueryProductDetailsParams.Product sp20;
        (builder=QueryProductDetailsParams.Product.newBuilder()).setProductId("sp10");builder.setProductType("inapp");
        sp10 = builder.build();

        QueryProductDetailsParams.Product sp50;
        (builder=QueryProductDetailsParams.Product.newBuilder()).setProductId("sp20");builder.setProductType("inapp");
        sp20 = builder.build();

        QueryProductDetailsParams.Product sp100;
        (builder=QueryProductDetailsParams.Product.newBuilder()).setProductId("sp50");builder.setProductType("inapp");
        sp50 = builder.build();

        (builder=QueryProductDetailsParams.Product.newBuilder()).setProductId("sp100");builder.setProductType("inapp");
        sp100 = builder.build();
        QueryProductDetailsParams.Product[] products = new QueryProductDetailsParams.Product[]{noAds1, no_ads2, no_ads3, no_ads4, sp10, sp20, sp50, sp100};
        // The bound 8 must match the array length; a null entry throws with its index.
        for (int i = 0; i < 8; i++) {
            if (products[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        paramsBuilder.setProductList(Arrays.asList(products));
        QueryProductDetailsParams queryPurchaseHistoryParams = paramsBuilder.build();
        // Both queries are started back to back without waiting for each other, so their callbacks
        // may arrive in either order.
        manager.billingClient.queryProductDetailsAsync(queryPurchaseHistoryParams,new  RouteListAdapter(2,manager));
        BillingManager billing = owner;
        QueryPurchasesParams.Builder par=QueryPurchasesParams.newBuilder();par.setProductType("inapp");

        billing.billingClient.queryPurchasesAsync(par.build(),new PurchasesQueryCallback(billing));
    }

    /**
     * A lost connection is neither retried nor reported to the manager's listener here.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
