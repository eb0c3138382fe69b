// Stand-in for swipe-reveal-layout's SwipeRevealLayout, which no registry serves: only the members this app calls.
// Its children are stacked as in a FrameLayout with the last (main) one on top; it never opens by a swipe.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private boolean lockDrag;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void close(boolean animation) {
        requestLayout();
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }
}
