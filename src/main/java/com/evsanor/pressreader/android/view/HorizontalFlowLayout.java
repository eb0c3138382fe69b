/*
 * Lays out visible children left to right and wraps to a new row when the next child, with its
 * margins and the right padding, would pass the available width. RelativeLayout's own positioning
 * rules are ignored. onMeasure runs the same walk as onLayout to find the height, relying on
 * super.onMeasure to measure the children first. The two walks must stay in step, or children are
 * placed outside the measured area.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class HorizontalFlowLayout extends RelativeLayout {

    public HorizontalFlowLayout(Context context) {
        super(context);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int width;
        int height;
        int maxheight = 0;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            // GONE children take no space; INVISIBLE ones still do.
            if (child.getVisibility() != GONE) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
                int lpLeft = 0;
                int lpTop = 0;
                int lpRight = 0;
                int lpBottom = 0;

                if (child.getLayoutParams() != null
                        && child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp =
                            (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    lpLeft = lp.leftMargin;
                    lpTop = lp.topMargin;
                    lpRight = lp.rightMargin;
                    lpBottom = lp.bottomMargin;
                }

                // Example: width 300, no padding or margins, children 120 wide: the first two sit
                // at x 0 and 120, the third would end at 360, so it starts a new row at x 0, moved
                // down by the tallest child of the first row.
                if (xpos +
                        width +
                        lpLeft +
                        lpRight +
                        getPaddingRight()
                        > (r - l)) {
                    xpos = getPaddingLeft();
                    ypos += maxheight;
                    // When the very first child is too wide, maxheight is still 0, so that child
                    // stays on the top row and simply overflows.
                    maxheight = height + lpTop + lpBottom;
                } else {
                    maxheight = Math.max(maxheight, height + lpTop + lpBottom);
                }
                // Margins offset the child inside its slot; the slot spans width plus left and
                // right margins, which is how far xpos advances.
                child.layout(xpos + lpLeft, ypos + lpTop, xpos + lpLeft + width, ypos + lpTop + height);
                xpos += width + lpLeft + lpRight;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures every child, which supplies the measured sizes read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;
        int maxheight = 0;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
                int lpLeft = 0;
                int lpTop = 0;
                int lpRight = 0;
                int lpBottom = 0;

                if (child.getLayoutParams() != null
                        && child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp =
                            (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    lpLeft = lp.leftMargin;
                    lpTop = lp.topMargin;
                    lpRight = lp.rightMargin;
                    lpBottom = lp.bottomMargin;
                }
                if (xpos + width + lpLeft + lpRight + getPaddingRight() > measureWidth) {
                    xpos = getPaddingLeft();
                    ypos += maxheight;
                    maxheight = height + lpTop + lpBottom;
                } else {
                    maxheight = Math.max(maxheight, height + lpTop + lpBottom);
                }
                xpos += width + lpLeft + lpRight;
            }
        }

        // The last row's top plus its tallest child and the bottom padding.
        int totalHeight = ypos + maxheight + getPaddingBottom();
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // UNSPECIFIED takes the content height; AT_MOST takes it only when smaller than the limit;
        // EXACTLY keeps the given size. With AT_MOST 500, content of 320 gives 320 and content of
        // 700 gives 500.
        if (mode == MeasureSpec.UNSPECIFIED || (mode == MeasureSpec.AT_MOST && totalHeight < measureHeight)) {
            measureHeight = totalHeight;
        }
        // Width is always the spec's size as given, whatever its mode.
        setMeasuredDimension(measureWidth, measureHeight);
    }
}
