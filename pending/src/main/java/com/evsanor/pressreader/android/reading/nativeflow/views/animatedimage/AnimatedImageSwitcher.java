package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Two stacked animated images: the background one and the foreground one above it.
 */
public class AnimatedImageSwitcher extends FrameLayout {

    public AnimatedImageView backgroundImage;
    public AnimatedImageView foregroundImage;

    public AnimatedImageSwitcher(Context context) {
        this(context, null);
    }

    public AnimatedImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundImage = new AnimatedImageView(context);
        foregroundImage = new AnimatedImageView(context);
        addView(backgroundImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(foregroundImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public AnimatedImageView getBackgroundImage() {
        return backgroundImage;
    }

    public AnimatedImageView getForegroundImage() {
        return foregroundImage;
    }
}
