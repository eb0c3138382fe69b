/*
 * Draws a thin grey_1 line on each side of the text at half the view's height, so the text reads
 * as a title breaking a horizontal rule.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evsanor.elpaisandroid.R;

public class HeaderTextView extends AppCompatTextView {
    public Paint dividerPaint;

    public HeaderTextView(Context context) {
        super(context);
        initPaint();
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HeaderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Each constructor calls this, so dividerPaint exists before any onDraw.
     */
    public final void initPaint() {
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(getResources().getColor(R.color.grey_1));
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int morphTextPadding = getCompoundDrawablePadding();
        // The gap is centred on the view, so the lines fit only centred single-line text: with
        // width 400, a 100px first line and drawable padding 8, the left line ends at 142 and the
        // right starts at 258, each running to the padding.
        int textWidth = (int) getLayout().getLineMax(0);
        int centerY = getHeight() / 2;
        int startX = getPaddingLeft();
        int endX = getWidth() / 2 - textWidth / 2 - morphTextPadding;
        canvas.drawLine(startX, centerY, endX, centerY, dividerPaint);

        int endX2 = getWidth() / 2 + morphTextPadding + textWidth / 2;
        canvas.drawLine(endX2, centerY, getWidth() - getPaddingRight(), centerY, dividerPaint);
        canvas.save();
    }
}
