/*
 * Draws over the fitted image: first the page number centred at the bottom, then, when checked, a
 * 3dp frame in the main green. setChecked and setPageNumber each store their value and invalidate,
 * so onDraw repaints.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;

/**
 * Page thumbnail that can be checked: a checked page is framed, and each page shows its number
 * (the 0-based position it is given, shown 1-based) at the bottom.
 */
public class SelectableViewPage extends AppCompatImageView {
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean checked;
    public int pageNumber;

    public SelectableViewPage(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(AppUtils.dpToPx(3));
        framePaint.setColor(ContextCompat.getColor(context, R.color.pressreader_main_green));
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(AppUtils.dpToPx(12));
        numberPaint.setColor(ContextCompat.getColor(context, R.color.black));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setPageNumber(int position) {
        this.pageNumber = position;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline is the height minus the descent, so the lowest parts of the digits touch
        // the bottom edge; position 0 shows as 1.
        canvas.drawText(String.valueOf(pageNumber + 1), getWidth() / 2f, getHeight() - numberPaint.descent(), numberPaint);
        if (checked) {
            // A stroke is centred on its path, so insetting by half its width keeps the whole 3dp
            // frame inside the view.
            float inset = framePaint.getStrokeWidth() / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }
}
