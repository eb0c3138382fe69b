package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Two stacked animated images: the background one and the foreground one above it.
 */
public class AnimatedImageSwitcher extends FrameLayout {

    public AnimatedImageView backgroundImage;
    public AnimatedImageView foregroundImage;
    /** The image in front; the other one is filled with the next drawable. */
    public AnimatedImageView front;
    /** Moves the filled image to the front (ShowNextImageTask posts it). */
    public final ImageCycler animator = new ImageCycler();

    public AnimatedImageSwitcher(Context context) {
        this(context, null);
    }

    public AnimatedImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundImage = new AnimatedImageView(context);
        foregroundImage = new AnimatedImageView(context);
        addView(backgroundImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(foregroundImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        front = foregroundImage;
    }

    /** The image behind the front one, which shows next. */
    public AnimatedImageView getNextImage() {
        return front == foregroundImage ? backgroundImage : foregroundImage;
    }

    /** Puts the drawable on the hidden image; it shows on the next animator.showNext(). */
    public void setDrawable(Drawable drawable) {
        getNextImage().setImageDrawable(drawable);
    }

    /** Puts the drawable on the hidden image and fades it in over the current one. */
    public void setDrawableAnimated(Drawable drawable) {
        setDrawable(drawable);
        animator.fadeInNext();
    }

    public final class ImageCycler {
        /** Brings the hidden image to the front at once and starts its pan. */
        public void showNext() {
            AnimatedImageView next = getNextImage();
            next.animate().cancel();
            next.setAlpha(1f);
            bringToFront(next);
        }

        /** Brings the hidden image to the front transparent and fades it in. */
        public void fadeInNext() {
            AnimatedImageView next = getNextImage();
            next.setAlpha(0f);
            bringToFront(next);
            next.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime)).start();
        }

        private void bringToFront(AnimatedImageView next) {
            next.bringToFront();
            front = next;
            if (next.getDrawable() != null) {
                next.start();
            }
        }
    }

    public AnimatedImageView getBackgroundImage() {
        return backgroundImage;
    }

    public AnimatedImageView getForegroundImage() {
        return foregroundImage;
    }
}
