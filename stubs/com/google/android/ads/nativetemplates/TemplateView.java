/*
 * Stand-in for TemplateView of Google's native-ads templates (com.google.android.ads.nativetemplates).
 * That template library is not served by any registry, and ads are not shown here: this plain
 * FrameLayout only lets the layouts that hold it inflate. It shows nothing of its own.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private NativeTemplateStyle styles;
    private UnifiedNativeAd nativeAd;

    /** Kept only: nothing is drawn from the styles. */
    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    /** Kept only: the ad's assets are not laid out. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
