/*
 * Supplies an acknowledgement callback that ignores its result and a long-click callback whose
 * only step reads Sponsor.DEFAULT_LAYOUT into a local variable.
 */
package app.core;

import android.view.View;

import app.adapters.ItemLongClickListener;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.weldalin.uztrains.ui.Sponsor;

public final class SponsorCallbacks implements AcknowledgePurchaseResponseListener, ItemLongClickListener {
    public SponsorCallbacks() {
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {

    }

    @Override
    public final void onItemLongClick(View view, int position) {
        int size = Sponsor.DEFAULT_LAYOUT;
    }
}
