/*
 * Shows text turned a quarter turn. onMeasure swaps the measure specs and the measured results, so
 * the text is laid out along what is on screen the height. setFrame swaps the frame back, so the
 * view's own width and height match the text layout. draw then rotates the canvas. configure runs
 * from every constructor: bottom gravity is changed to top and selects a clockwise turn, any other
 * gravity a counter-clockwise one; it also caps the width at 200dp.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.view.util.AppUtils;

public class VerticalTextView extends AppCompatTextView {
    public boolean isPlatinum;

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public VerticalTextView(Context context) {
        super(context);
        configure();
    }

    public void configure() {
        int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            isPlatinum = true;
        } else {
            isPlatinum = false;
        }
        setMaxWidth(AppUtils.dpToPx(200));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs exchanged lays the text out across the available height. The
        // next line reports the result turned, so the parent reserves a tall, narrow slot.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // Keeps the top-left corner and exchanges width and height. For example, a slot of
        // (0,0,40,100) becomes the frame (0,0,100,40), which matches the unrotated text layout.
        return super.setFrame(l, t, l + (b - t), t + (r - l));
    }

    @Override
    public void draw(Canvas c) {
        if (isPlatinum) {
            // Translating by the height and then rotating 90 degrees turns the text clockwise into
            // the slot. The other branch shifts down by the width and rotates -90 degrees.
            c.translate(getHeight(), 0);
            c.rotate(90);
        } else {
            c.translate(0, getWidth());
            c.rotate(-90);
        }
        // Clips to the rotated bounds, intersected with any clip inherited from the parent.
        c.clipRect(0, 0, getWidth(), getHeight());
        super.draw(c);
    }
}
