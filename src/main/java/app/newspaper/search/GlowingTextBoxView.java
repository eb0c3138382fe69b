package app.newspaper.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.pageview.render.HighlightBox;

/**
 * A text box that glows: HighlightBox hands it a kind-3 box to draw, with the rectangle already
 * grown by the shadow's padding. The glow is the shared search shadow drawn over the whole
 * rectangle, and the box inside it is filled with the given paint (white when none is given).
 */
public class GlowingTextBoxView extends View {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GlowingTextBoxView(Context context) {
        super(context);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.FILL);
    }

    public void drawBox(Canvas canvas, Paint paint, float scale, RectF rect) {
        HighlightBox.shadowDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right,
                (int) rect.bottom);
        HighlightBox.shadowDrawable.draw(canvas);

        Rect padding = HighlightBox.shadowPadding;
        RectF box = new RectF(rect.left + padding.left, rect.top + padding.top,
                rect.right - padding.right, rect.bottom - padding.bottom);
        if (box.width() > 0 && box.height() > 0) {
            canvas.drawRect(box, paint != null ? paint : boxPaint);
        }
    }
}
