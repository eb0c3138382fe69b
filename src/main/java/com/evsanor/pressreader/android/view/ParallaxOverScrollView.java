/*
 * A vertical NestedScrollView with a bounce effect at its ends that reports scrolling to an
 * ArticleDetailsScrollListener. The bounce decorator's update listener passes each over-scroll
 * offset on and restarts a 300 ms timer if one is already pending. When the timer message fires,
 * the handler reports the final scroll position as onScrollFinished. Plain scrolls go to
 * onParallaxScroll with the new offset and its delta. The listener is held as OverScrollListener
 * but is always cast to ArticleDetailsScrollListener, so any other type fails with a
 * ClassCastException.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsScrollListener;

import app.ui.misc.ParallaxStateListener;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.StaticOverScrollDecorAdapter;

public class ParallaxOverScrollView extends NestedScrollView {

    public OverScrollListener listener;

    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg != null && listener != null) {
                switch (msg.what) {
                    // delayed message posted by the over-scroll listener
                    case 1:
                        ((ArticleDetailsScrollListener) listener).onScrollFinished(getScrollY());
                        break;
                }
            }
        }
    };

    public interface OverScrollListener {
    }

    public ParallaxOverScrollView(Context context) {
        super(context);
        init();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        // The decorator attaches to this view through the static adapter; set up the same way from
        // every constructor.
        OverScrollBounceEffectDecoratorBase ob = new VerticalOverScrollBounceEffectDecorator(new StaticOverScrollDecorAdapter(this));
        ob.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            public void restartScrollFinishTimer() {
                if (scrollHandler != null) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }
            }

            @Override
            public void onOverScrollUpdate(IOverScrollDecor ob, int ascendingIndex, float itemOffset) {
                // Only pushes back a timer that is already pending; it never starts one, so
                // onScrollFinished fires only after something else has queued message 1.
                if (scrollHandler != null && scrollHandler.hasMessages(1)) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }
                if (listener != null) {
                    ((ArticleDetailsScrollListener) listener).onTranslateBy(itemOffset);
                }
            }
        });
        ob.setOverScrollStateListener(new ParallaxStateListener(this));
    }

    @Override
    public void onDetachedFromWindow() {

        if (scrollHandler != null) {
            scrollHandler.removeMessages(1);
            // After detach the handler is null, and every use first checks for that, so timers
            // stop and are not scheduled again.
            scrollHandler = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // A positive dy means scrolling down, for example from 200 to 240 gives 40.
            int dy = t - oldt;
            ((ArticleDetailsScrollListener) listener).onParallaxScroll(this, t, dy);
        }
    }

    public void setListener(OverScrollListener listener) {
        this.listener = listener;
    }
}
