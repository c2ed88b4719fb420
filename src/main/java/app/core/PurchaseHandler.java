package app.core;

import app.schedule.AppUtils;

import c9.r0_2;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.concurrent.ExecutorService;

public final class PurchaseHandler implements l2.b_2, ga.a_2.a_3 {
    public final Object owner;
    public final Object arg;

    public PurchaseHandler(Object owner, Object arg) {
        this.owner = owner;
        this.arg = arg;
    }

    // Marks the ads as removed and notifies the billing listener.
    @Override
    public final void c() {
        BillingManager manager = (BillingManager) owner;
        List<Purchase> purchases = (List<Purchase>) arg;
        Purchase purchase = purchases.get(0);
        AppUtils.putBoolean("ad_r", true);
        manager.listener.onSetupFailed();
    }

    @Override
    public final void h(ga.b_2 provider) {
        ExecutorService executor = (ExecutorService) owner;
        r0_2.b_2 callback = (r0_2.b_2) arg;
        ((i8.b_2) provider.get()).b(new y8.f_2(executor, callback));
    }
}
