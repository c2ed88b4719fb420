package com.weldalin.uztrains.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the photo viewer screen, declared in its layout.
 */
public class ImageViewZoom extends AppCompatImageView {

    public ImageViewZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
