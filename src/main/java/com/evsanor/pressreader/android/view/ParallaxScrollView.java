/*
 * A NestedScrollView that passes each scroll change to its listener as onParallaxScroll with the
 * new vertical offset and the change since the last one. The listener must be a
 * ParallaxScrollListener at runtime, since it is cast before each call.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import app.reading.article.ParallaxScrollListener;

public class ParallaxScrollView extends NestedScrollView {

    public ParallaxListener listener;

    public interface ParallaxListener {
    }

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Positive when content moves up: from 120 to 90 gives -30.
            int dy = t - oldt;
            ((ParallaxScrollListener)listener).onParallaxScroll(this, t, dy);
        }
    }

    public void setListener(ParallaxListener listener) {
        this.listener = listener;
    }
}
