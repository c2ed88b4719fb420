/*
 * Stand-in for NativeTemplateStyle of Google's native-ads templates (com.google.android.ads.nativetemplates).
 * That template library is not served by any registry; the TemplateView stand-in keeps the style
 * without drawing anything, so this holds no attributes.
 */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
