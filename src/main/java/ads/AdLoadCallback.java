/*
 * A single-method callback that is handed a response parcel object.
 */
package ads;

public interface AdLoadCallback {
    void onAdLoaded(client.AdResponseParcel nativeAdResponseParcel);
}
