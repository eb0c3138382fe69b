/*
 * Checks that HorizontalFlowLayout places children left to right, starts a new row when the next
 * child would pass the width, and makes its measured height the sum of its row heights.
 */
package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalFlowLayoutTest {

    @Test
    public void wrapsChildThatOverflowsTheRowAndMeasuresEveryRow() {
        HorizontalFlowLayout layout = new HorizontalFlowLayout(RuntimeEnvironment.getApplication());
        View[] children = new View[3];
        for (int i = 0; i < children.length; i++) {
            children[i] = new View(layout.getContext());
            // Each child is 40 wide and 20, 25 and 30 tall, so two fit in the width of 100 and the
            // third (40 + 40 + 40 = 120) has to wrap.
            layout.addView(children[i], new RelativeLayout.LayoutParams(40, 20 + i * 5));
        }

        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        assertEquals(40, children[1].getLeft());
        assertEquals(0, children[2].getLeft());
        // The second row starts below the tallest child of the first row: max(20, 25) = 25.
        assertEquals(25, children[2].getTop());
        // The height is the first row's 25 plus the second row's 30, which holds only child 2.
        assertEquals(25 + 30, layout.getMeasuredHeight());
    }
}
