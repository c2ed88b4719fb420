package app.listeners;

import java.util.List;

import app.core.BillingManager;
import app.core.SearchRoutesTask;
import app.schedule.AppUtils;

/**
 * Kept out of the build: the purchase-list kind of EventDispatcher. Nothing builds an
 * EventDispatcher for a BillingManager, the listener type it implements has no counterpart, and the
 * restored purchases reach PurchasesQueryCallback instead; its lines stand here unchanged.
 */
final class EventDispatcherPurchaseList implements SearchRoutesTask.ListLoadListener {
    final Object target = null;

    @Override
    public void onListLoaded(List items) {
        BillingManager instance = (BillingManager) target;
        // Any non-empty list counts as purchases found. "ad_r" is only ever written as true here
        // and is never cleared.
        boolean ok = items.size() > 0;
        if (ok) {
            AppUtils.setBooleanPref("ad_r", ok);
            instance.listener.onPurchasesFound();
        } else {
            instance.listener.onNoPurchases();
        }
    }
}
