/*
 * Shows a row of small dots marking the current page of a pager. setDotCount rebuilds one 8dp view
 * per page, centred horizontally with 4dp margins on each side. setCurrentItem marks one dot
 * selected so the indicator drawable can show its selected state.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;

import java.util.ArrayList;

public class DotPager extends LinearLayout {

    public ArrayList<View> dots;

    public DotPager(Context context) {
        super(context);
    }

    public DotPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A count of zero only removes the old dots and leaves an empty list; otherwise selectedIndex
     * goes through setCurrentItem, so with 3 dots and index 1 the middle dot is selected.
     */
    public void setDotCount(int dotCount, int selectedIndex) {
        removeAllViews();
        dots = new ArrayList<>();
        if (dotCount != 0) {
            for (int position = 0; position < dotCount; position++) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                params.width = AppUtils.dp(8);
                params.height = AppUtils.dp(8);
                params.leftMargin = AppUtils.dp(4);
                params.rightMargin = AppUtils.dp(4);
                View dot = new View(getContext());
                dot.setLayoutParams(params);
                dot.setBackgroundResource(R.drawable.dot_pager_indicator);

                dots.add(dot);
                addView(dot);
            }
            setGravity(Gravity.CENTER);
            setOrientation(LinearLayout.HORIZONTAL);

            setCurrentItem(selectedIndex);
            requestLayout();
        }
    }

    public void setCurrentItem(int position) {
        int dotCount = getChildCount();
        // A position above the child count skips the loop and keeps the previous selection; a
        // position equal to the count, or a negative one, clears every dot because no index
        // matches.
        if (dotCount != 0 && dotCount >= position) {
            for (int index = 0; index < dotCount; index++) {
                getChildAt(index).setSelected(index == position);
            }
        }
    }

}
