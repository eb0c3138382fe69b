/*
 * Draws one highlighted rectangle of a page onto a canvas, after scaling and offsetting it. The
 * integer kind picks the style: an underline, a box drawn by the tag object, a nine-patch shadow,
 * or a translucent gradient whose edges are traced by a fading border. The paints and drawables
 * are static and load once from app resources when the class initializes. Every instance therefore
 * shares them, and each draw call overwrites their stroke width, alpha and bounds. Equality and
 * hashing depend on the bounds alone.
 */
package app.pageview.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;
import app.di.AppContainer;
import app.newspaper.search.GlowingTextBoxView;

public class HighlightBox implements Highlightable {
    /**
     * Gray 3-pixel stroke drawn around the on-screen rectangle when drawContent is told the box is
     * visible.
     */
    public static final Paint outlinePaint;
    /**
     * Filled from the shadow nine-patch in the static block; kinds 2 and 3 grow the rectangle by
     * these insets before drawing.
     */
    public static final Rect shadowPadding = new Rect();
    public static final Rect gradientPadding = new Rect();
    public static final GradientDrawable gradientDrawable;
    public static final NinePatchDrawable shadowDrawable;
    public static final Paint linkPaint = new Paint();
    public static final Paint borderPaint = new Paint();
    public final int kind;
    /**
     * Page-space rectangle before scaling; drawContent and isVisibleIn multiply each edge by
     * scale.
     */
    public RectF bounds;
    public Object tag;

    public HighlightBox(RectF r, int kind, Object t) {
        bounds = r;
        this.kind = kind;
        this.tag = t;
    }


    static {
        // Resources resolve through the app container's application context, which must already
        // exist when this class is first touched.
        int color = AppContainer.getInstance().appContext.getResources().getColor(R.color.pressreader_main_green);

        linkPaint.setColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.highlight_link));

        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(AppUtils.toPixels(2));

        gradientDrawable = (GradientDrawable) AppContainer.getInstance().appContext
                .getResources().getDrawable(R.drawable.highlight_drawable);

        // The mask keeps the RGB of the theme color and caps its alpha at 0x17, so a fully opaque
        // color gives a fill with alpha 23 of 255.
        gradientDrawable.setColor(0x17ffffff & color);
        gradientDrawable.getPadding(gradientPadding);

        shadowDrawable = (NinePatchDrawable) AppContainer.getInstance().appContext
                .getResources().getDrawable(R.drawable.shadow_search);

        shadowDrawable.getPadding(shadowPadding);

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.GRAY);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3.f);
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public RectF drawContent(Canvas canvas, float xOffset, float yOffset, float scale, float boundsOffsetX, boolean isVisible, float fadeValue) {
        // Maps page bounds to canvas space as edge times scale plus offset, so left 10 at scale 2
        // with xOffset 5 lands at 25. A fresh RectF is needed because drawHighlight edits it in
        // place, and the returned rectangle carries those edits.
        RectF rectF = new RectF((bounds.left * scale) + xOffset,
                (bounds.top * scale) + yOffset,
                (bounds.right * scale) + xOffset,
                (bounds.bottom * scale) + yOffset);

        drawHighlight(canvas, rectF, scale, fadeValue);

        if (isVisible) {
            // The outline is drawn over the highlight and uses the rectangle as padded and clamped
            // by drawHighlight.
            canvas.drawRect(rectF, outlinePaint);
        }
        return rectF;
    }

    @Override
    public boolean isVisibleIn(RectF rect, float scale) {

        // Scaled with no offset, so rect must be in the same scaled space; intersect alters only
        // this local copy.
        RectF rectF = new RectF((bounds.left * scale),
                (bounds.top * scale),
                (bounds.right * scale),
                (bounds.bottom * scale));

        return rectF.intersect(rect);
    }

    @Override
    public Object getTag() {
        return tag;
    }

    public void drawHighlight(Canvas canvas, RectF rectF, float scale, float fadeValue) {
        if (this.kind == 1) {
            // underline, clipped slightly beyond the canvas edges
            float correction = 3 * scale;

            // Edges may pass the canvas by up to 3 pixels per unit of scale, so at scale 2 a left
            // edge of -20 is pulled in to -6.
            if (rectF.left <  -correction) {
                rectF.left = -correction;
            }
            if (rectF.top <  -correction) {
                rectF.top = -correction;
            }
            if (rectF.right > canvas.getWidth() + correction) {
                rectF.right = canvas.getWidth() + correction;
            }
            if (rectF.bottom > canvas.getHeight() + correction) {
                rectF.bottom = canvas.getHeight() + correction;
            }

            // After clamping, a box lying wholly off-canvas has zero or negative size and nothing
            // is drawn.
            if (rectF.width() <= 0 || rectF.height() <= 0) {
                return;
            }
            Paint paint = HighlightBox.linkPaint;
            // The shared link paint is reset on every call, so its width always tracks the current
            // scale at 1 pixel per unit.
            paint.setStrokeWidth(1.0f * scale);

            canvas.drawLine(rectF.left, rectF.bottom, rectF.right, rectF.bottom, paint);

        } else if (this.kind == 3) {

            // the tag draws the box itself
            GlowingTextBoxView view;
            // Kind 3 requires the tag to be a GlowingTextBoxView, otherwise this cast throws.
            view = (GlowingTextBoxView) this.tag;

            // The box grows by the shadow padding first, so the view draws its box over the padded
            // area.
            rectF.left -= HighlightBox.shadowPadding.left;
            rectF.right += HighlightBox.shadowPadding.right;
            rectF.top -= HighlightBox.shadowPadding.top;
            rectF.bottom += HighlightBox.shadowPadding.bottom;

            if (rectF.width() <= 0 || rectF.height() <= 0) {
                return;
            }

            view.drawBox(canvas, null, scale, rectF);

        } else {
            Drawable drawable;
            Rect padding;

            // Kind 2 uses the shadow nine-patch; every kind other than 1, 2 and 3, 0 included,
            // uses the gradient.
            if (this.kind != 2) {
                drawable = gradientDrawable;
                padding = HighlightBox.gradientPadding;
            } else {
                // shadow
                drawable = shadowDrawable;
                padding = HighlightBox.shadowPadding;
            }

            rectF.left -= padding.left;
            rectF.right += padding.right;
            rectF.top -= padding.top;
            rectF.bottom += padding.bottom;

            // The padding may hang off the canvas but no further, so a heavily zoomed highlight
            // stays within the canvas size plus padding.
            if (rectF.left <  -padding.left) {
                rectF.left = -padding.left;
            }
            if (rectF.top <  -padding.top) {
                rectF.top = -padding.top;
            }
            if (rectF.right > canvas.getWidth() + padding.right) {
                rectF.right = canvas.getWidth() + padding.right;
            }
            if (rectF.bottom > canvas.getHeight() + padding.bottom) {
                rectF.bottom = canvas.getHeight() + padding.bottom;
            }

            if (rectF.width() <= 0 || rectF.height() <= 0) {
                return;
            }

            // fadeValue is expected in 0..1; for example, 0.5 gives alpha 127.
            drawable.setAlpha((int) (255f * fadeValue));
            drawable.setBounds((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            drawable.draw(canvas);

            // k is the fraction of each edge the border covers, and a is its alpha. Fade 0.25
            // gives k 0.5 and alpha 255, fade 0.75 gives k 1 and alpha 127, and at 1 no border is
            // drawn.
            float k = Math.min(fadeValue, 0.5f) * 2f;
            int a = fadeValue > 0.5 ? (int) (255 - (255 * (fadeValue * 2 - 1))) : 255;

            if (fadeValue < 1f) {
                Paint paint = HighlightBox.borderPaint;
                paint.setAlpha(a);
                // Each line starts at a corner and covers k of one edge: up the left side,
                // leftward along the bottom, down the right side, then rightward along the top.
                canvas.drawLine(rectF.left, rectF.bottom, rectF.left, rectF.bottom - k * (rectF.bottom - rectF.top), paint );
                canvas.drawLine(rectF.right, rectF.bottom, rectF.right - k * (rectF.right - rectF.left), rectF.bottom, paint );
                canvas.drawLine(rectF.right, rectF.top, rectF.right, rectF.top + k * (rectF.bottom - rectF.top), paint );
                canvas.drawLine(rectF.left, rectF.top, rectF.left + k * (rectF.right - rectF.left), rectF.top, paint );
            }
        }
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof HighlightBox) {
            // Only bounds are compared, so two boxes at the same place with a different kind or
            // tag are equal; hashCode follows the same rule.
            return ((HighlightBox)o).bounds.equals(bounds);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return bounds.hashCode();
    }

    /**
     * Leaves bounds and tag null; bounds must be assigned before any drawing, visibility, equality
     * or hashing call.
     */
    public HighlightBox(int kind) {
        this.kind = kind;
    }
}
