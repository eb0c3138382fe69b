// Stand-in for swipe-reveal-layout's SwipeRevealLayout, which no registry serves: only the members this app calls.
// Its children are stacked as in a FrameLayout with the last (main) one on top; a swipe to the left, unless the drag
// is locked, moves the main one aside by the first one's width so that the first one shows. It moves without animation.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    ViewBinderHelper helper;
    String id;
    private final int touchSlop;
    private boolean lockDrag;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startX;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void close(boolean animation) {
        moved(false);
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    private void moved(boolean open) {
        place(open);
        if (helper != null) {
            helper.moved(this, open);
        }
    }

    void place(boolean open) {
        this.open = open;
        getChildAt(getChildCount() - 1).setTranslationX(open ? -getChildAt(0).getWidth() : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!dragging) {
            place(open);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    // follows a finger: past the touch slop, a mostly horizontal drag moves the main child, and on release it
    // settles open when moved past half the first child's width, else closed
    private boolean drag(MotionEvent event) {
        View main = getChildAt(getChildCount() - 1);
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startX = main.getTranslationX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !lockDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    main.setTranslationX(Math.max(-getChildAt(0).getWidth(), Math.min(0, startX + dx)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moved(main.getTranslationX() < -getChildAt(0).getWidth() / 2f);
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }
}
