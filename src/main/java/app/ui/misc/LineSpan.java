/*
 * Replacement span that draws a horizontal line in place of its text. It reports a width of 1 px,
 * and its line runs from canvas x 0 to lineWidth at the top of the line, whatever the span's own x
 * is.
 */
package app.ui.misc;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class LineSpan extends ReplacementSpan {
    public int lineWidth;

    public LineSpan(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        return 1;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawLine(0, top, lineWidth, top, paint);
    }
}
