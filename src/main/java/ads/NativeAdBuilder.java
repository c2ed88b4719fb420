/*
 * Mutable builder for the text, image and numeric fields of a native ad. It starts either empty or
 * as a field-by-field copy of a NativeAdInfo. setImageBytes stores image data together with its
 * type in the rating field and follows a replacement rule.
 */
package ads;

public final class NativeAdBuilder {
    public CharSequence title;
    public CharSequence body;
    public CharSequence callToAction;
    public CharSequence advertiser;
    public CharSequence store;
    public byte[] imageBytes;
    public Integer rating;
    public Integer width;
    public Integer height;
    public Integer duration;
    public Integer price;
    public Integer clickCount;
    public Integer viewCount;
    public Integer likeCount;
    public Integer shareCount;
    public CharSequence headline;
    public CharSequence caption;
    public CharSequence subtitle;
    public CharSequence category;
    public CharSequence tagline;

    public NativeAdBuilder() {
    }

    public NativeAdBuilder(NativeAdInfo nativeAd) {
        this.title = nativeAd.title;
        this.body = nativeAd.body;
        this.callToAction = nativeAd.callToAction;
        this.advertiser = nativeAd.advertiser;
        this.store = nativeAd.store;
        // The copy shares the source's image array, unlike setImageBytes, which clones the array
        // it is given.
        this.imageBytes = nativeAd.imageBytes;
        this.rating = nativeAd.rating;
        this.width = nativeAd.width;
        this.height = nativeAd.height;
        this.duration = nativeAd.duration;
        this.price = nativeAd.price;
        this.clickCount = nativeAd.clickCount;
        this.viewCount = nativeAd.viewCount;
        this.likeCount = nativeAd.likeCount;
        this.shareCount = nativeAd.shareCount;
        this.headline = nativeAd.headline;
        this.caption = nativeAd.caption;
        this.subtitle = nativeAd.subtitle;
        this.category = nativeAd.category;
        this.tagline = nativeAd.tagline;
    }

    public final void setImageBytes(int resId, byte[] imageBytes) {
        // Existing data of type 3 is only replaced by new data of type 3.
        if (this.imageBytes != null) {
            // For example, if bytes are stored with rating 3, a call with resId 5 returns here and
            // changes nothing. A call with resId 3, a call when the rating is not 3, or a call
            // when no bytes are stored yet all overwrite.
            if (!ValueUtils.areEqual(Integer.valueOf(resId), 3) && ValueUtils.areEqual(this.rating, 3)) {
                return;
            }
        }
        // The clone keeps later changes made by the caller out of the builder. A null array throws
        // NullPointerException here.
        this.imageBytes = (byte[]) imageBytes.clone();
        this.rating = Integer.valueOf(resId);
    }
}
