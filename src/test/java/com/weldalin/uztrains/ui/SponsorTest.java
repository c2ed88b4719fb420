/*
 * Tests the Sponsor purchase screen under Robolectric, where the billing library has no Play Store
 * to reach. The first test only builds the activity and checks that nothing was listed or granted.
 * The other two push data in as the billing side would: product lists go straight to
 * sponsorLoader.listener, and purchases go through a CompositeCallback that wraps the loader.
 * ShadowLooper.idleMainLooper runs the work posted to the main thread before anything is asserted.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.listeners.CompositeCallback;
import app.schedule.AppUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.weldalin.uztrains.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class SponsorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    private static ProductDetails product(String id, String title) throws Exception {
        // ProductDetails is built through its one-String constructor by reflection, from product
        // JSON of type inapp. For example, product("sp10", "Support 10") gives productId sp10 with
        // title and name "Support 10".
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + title
                + "\",\"name\":\"" + title + "\",\"description\":\"\"}");
    }

    @Test
    public void withoutThePlayStoreNothingIsListedOrPaid() {
        Sponsor sponsor = Robolectric.buildActivity(Sponsor.class).setup().get();
        ShadowLooper.idleMainLooper();

        // With no billing connection the list is never filled, so items stays null rather than
        // empty.
        assertNull(sponsor.adapter.items);
        assertFalse(sponsor.sponsorLoader.restored);
        assertFalse(AppUtils.getBooleanPref("ad_r", false));
    }

    @Test
    public void listsTheRateRowAndTheSupportProducts() throws Exception {
        Sponsor sponsor = Robolectric.buildActivity(Sponsor.class).setup().get();
        ArrayList<ProductDetails> products = new ArrayList<>();
        products.add(product("no_ads1", "No ads"));
        products.add(product("sp10", "Support 10"));
        // After no_ads1 is dropped, the expected list is a "rate" row titled with R.string.sp3,
        // followed by "Support 10". That makes two rows.
        sponsor.sponsorLoader.listener.onPurchasesUpdated(products);
        ShadowLooper.idleMainLooper();

        // The ad-removal products are not offered here.
        assertEquals(2, sponsor.adapter.getItemCount());
        assertEquals("rate", sponsor.adapter.items.get(0).type);
        assertEquals(context.getString(R.string.sp3), sponsor.adapter.items.get(0).title);
        assertEquals("Support 10", sponsor.adapter.items.get(1).title);
    }

    @Test
    public void aPurchaseIsRecordedAndAcknowledgedOnce() throws Exception {
        Sponsor sponsor = Robolectric.buildActivity(Sponsor.class).setup().get();
        CompositeCallback purchases = new CompositeCallback(sponsor.sponsorLoader);
        // Response code 0 is the billing library's OK code.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        List<Purchase> bought = List.of(new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"no_ads1\",\"purchaseToken\":\"token\",\"purchaseState\":1}", ""));

        purchases.onPurchasesUpdated(ok, bought);
        // The same order is delivered twice. The single toast asserted below means the second
        // delivery must not record or announce it again.
        purchases.onPurchasesUpdated(ok, bought);
        ShadowLooper.idleMainLooper();

        // The order id is kept under "orders_", and ad_r marks the ads as removed.
        assertEquals("GPA.1", AppUtils.getStringPref("orders_", ""));
        assertTrue(AppUtils.getBooleanPref("ad_r", false));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.noad1), ShadowToast.getTextOfLatestToast());
    }
}
