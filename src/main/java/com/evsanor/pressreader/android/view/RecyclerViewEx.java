/*
 * A RecyclerView with an optional gallery mode in which items overlap. Gallery mode reverses the
 * drawing order so lower-index children are drawn on top, and it fixes touch hit-testing for the
 * overlapping items. Exceptions of two kinds thrown during layout are logged rather than rethrown.
 * LayoutSizeListener is a layout listener that reacts only to real size changes.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEx extends RecyclerView {
    public final Rect hitRect = new Rect();
    public boolean galleryMode;
    /**
     * Overlap between items in gallery mode; only its absolute value is used for hit-testing.
     */
    public int itemPadding;

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        View view = super.findChildViewUnder(x, y);
        if (galleryMode && view != null && getChildCount() > 1) {
            int pos = indexOfChild(view);
            Rect hitRect = this.hitRect;
            int childCount = getChildCount();
            // overlapping neighbours are hit-tested with their padding trimmed
            for (int i : new int[]{pos - 1, pos + 1, pos}) {
                if (i >= 0 && i < childCount) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        child.getHitRect(hitRect);
                        hitRect.left += Math.abs(itemPadding);
                        hitRect.right -= Math.abs(itemPadding);
                        // Coordinates are cut to int, so a touch at x 119.9 counts as 119.
                        if (hitRect.contains((int) x, (int) y)) {
                            return child;
                        }
                    }
                }
            }
        }
        return view;
    }

    public void setGalleryMode(boolean galleryMode, int padding) {
        this.galleryMode = galleryMode;
        this.itemPadding = padding;
        // Without this flag getChildDrawingOrder is never called, so the reversed order applies
        // only in gallery mode.
        setChildrenDrawingOrderEnabled(galleryMode);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        if (galleryMode && index >= 0) {
            // With 3 children, drawing slot 0 gets child 2 and slot 2 gets child 0, so child 0 is
            // drawn last and lies on top.
            return childCount - index - 1;
        }
        return super.getChildDrawingOrder(childCount, index);
    }

    public int getItemHorizontalPadding() {
        return itemPadding;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException|NullPointerException ex) {
            // The layout pass ends without rethrowing, so children may keep their earlier
            // positions.
            ex.printStackTrace();
        }
    }

    public static abstract class LayoutSizeListener implements OnLayoutChangeListener {

        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                         int oldTop, int oldRight, int oldBottom) {
            // Fires only when the width or height changed and the new size is positive, so moves
            // and collapses to zero are ignored; 0x0 to 100x50 fires, but shifting a 100x50 view
            // does not.
            if (((top - bottom != oldTop - oldBottom) || (left - right != oldLeft - oldRight)) &&
                    right - left > 0 && bottom - top > 0) {
                onSizeChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        }

        public abstract void onSizeChanged(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom);
    }
}
