package app.core;

import app.billing.PurchasesQueryCallback;
import app.callbacks.RouteListAdapter;

/**
 * Once the billing setup succeeds, queries the product details and the existing in-app purchases.
 */
public final class BillingSetupListener implements l2.d_2 {
    public final BillingManager owner;

    public BillingSetupListener(BillingManager owner) {
        this.owner = owner;
    }

    public final void a(l2.f_2 result) {
        BillingManager manager = owner;
        if (manager.restored || result.a != 0) {
            return;
        }
        l2.j_2.a_2 paramsBuilder = new l2.j_2.a_2();
        l2.j_2.b_2 noAds1;
        l2.j_2.b_2.a_2 builder=null;
        l2.j_2.b_2 sp10;
        (builder=new l2.j_2.b_2.a_2()).a="no_ads1";
        builder.b="inapp";
        noAds1 = builder.a();

        l2.j_2.b_2 no_ads2;
        (builder=new l2.j_2.b_2.a_2()).a="no_ads2";builder.b="inapp";
        no_ads2 = builder.a();

        l2.j_2.b_2 no_ads3;
        (builder=new l2.j_2.b_2.a_2()).a="no_ads3";builder.b="inapp";
        no_ads3 = builder.a();

        l2.j_2.b_2 no_ads4;
        (builder=new l2.j_2.b_2.a_2()).a="no_ads4";builder.b="inapp";
        no_ads4 = builder.a();

        l2.j_2.b_2 sp20;
        (builder=new l2.j_2.b_2.a_2()).a="sp10";builder.b="inapp";
        sp10 = builder.a();

        l2.j_2.b_2 sp50;
        (builder=new l2.j_2.b_2.a_2()).a="sp20";builder.b="inapp";
        sp20 = builder.a();

        l2.j_2.b_2 sp100;
        (builder=new l2.j_2.b_2.a_2()).a="sp50";builder.b="inapp";
        sp50 = builder.a();

        (builder=new l2.j_2.b_2.a_2()).a="sp100";builder.b="inapp";
        sp100 = builder.a();
        Object[] products = new Object[]{noAds1, no_ads2, no_ads3, no_ads4, sp10, sp20, sp50, sp100};
        r7.f_2.a_2 emptyIterator = r7.f_2.A;
        for (int i = 0; i < 8; i++) {
            if (products[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        paramsBuilder.a(r7.f_2.m(8, products));
        l2.j_2 queryPurchaseHistoryParams = new l2.j_2(paramsBuilder);
        manager.billingClient.x0(queryPurchaseHistoryParams,new  RouteListAdapter(2,manager));
        BillingManager billing = owner;
        l2.k_2.a_2 par=new l2.k_2.a_2();par.a="inapp";

        billing.billingClient.y0(new l2.k_2(par),new PurchasesQueryCallback(billing));
    }
}
