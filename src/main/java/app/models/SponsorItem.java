package app.models;

import com.android.billingclient.api.ProductDetails;

/**
 * One row of the sponsor list: "rate" (rate the app in the store) or "supp" (a product to buy).
 */
public final class SponsorItem {
    public String type;
    public String title;
    public int icon;
    public ProductDetails details;
}
