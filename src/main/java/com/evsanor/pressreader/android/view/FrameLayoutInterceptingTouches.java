package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ui.misc.TouchInterceptor;

/**
 * Frame layout that shows each touch to its interceptor before its children; a touch the
 * interceptor takes (returns true for) no longer reaches the children.
 */
public class FrameLayoutInterceptingTouches extends FrameLayout {
    private TouchInterceptor interceptTouchListener;

    public FrameLayoutInterceptingTouches(Context context) {
        super(context);
    }

    public FrameLayoutInterceptingTouches(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchListener(TouchInterceptor listener) {
        interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptTouchListener != null && interceptTouchListener.intercept(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
