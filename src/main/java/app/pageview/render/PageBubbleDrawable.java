/*
 * Draws a numbered comment bubble above the top-right corner of an article's bounds. drawContent
 * caches the bubble in the inherited avatar bitmap and redraws that bitmap only when its scale or
 * number changes. It then blits the bubble at the page's current scale and offset. isVisibleIn
 * decides whether the bubble needs drawing, and getTag exposes the article it belongs to.
 */
package app.pageview.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.issue.layout.Article;
import app.ui.misc.CommentBubble;
import app.view.util.AppUtils;

public class PageBubbleDrawable extends CommentBubble implements Highlightable {
    public PageBubbleDrawable(Article article) {
        super(article);
    }

    @Override
    public RectF getBounds() {
        return this.bounds;
    }

    @Override
    public RectF drawContent(Canvas canvas, float f, float f2, float f3, float f4, boolean z, float f5) {
        int number = this.pageIndex;
        // A zero number means there is no bubble to show, so nothing is drawn.
        if (number == 0) {
            return null;
        }
        // The bubble bitmap is rebuilt only when the scale or the number changes
        if (this.bubbleScale != f3 || this.count != number || this.avatar == null) {
            // Sizes grow with the ratio f3 / f4. The corner radius is unit divided by the square
            // root of two; for example, a unit of 8 gives a radius of about 5.66.
            float scale = f3 / f4;
            float unit = 4 * scale * AppUtils.bubbleUnit;
            float radius = (float) Math.sqrt(unit * unit / 2.0f);
            float textSize = ((int) AppContainer.getInstance().appContext.getResources().getDimension(R.dimen.bubble_text_size)) * scale;
            String str = String.valueOf(this.pageIndex);
            TextPaint textPaint = CommentBubble.textPaint;
            textPaint.setTextSize(textSize);
            Rect rect = new Rect();
            textPaint.getTextBounds(str, 0, str.length(), rect);
            // Narrow text such as a single digit is widened to a square, so the bubble stays at
            // least as wide as it is tall.
            if (rect.width() < rect.height()) {
                rect.right = rect.left + rect.height();
            }
            float twoUnits = unit * 2.0f;
            // The bubble is the text plus one unit of padding on each side, plus one more unit at
            // the bottom for the tail. For example, 20x14 text with a unit of 8 gives a 36x38
            // bubble.
            RectF rectF = new RectF(0.0f, 0.0f, ((float) rect.width()) + twoUnits, ((float) rect.height()) + twoUnits + unit);
            Bitmap bitmap = this.avatar;
            // The old bitmap is recycled before a new one is allocated, so two bubble bitmaps
            // never coexist.
            if (bitmap != null) {
                bitmap.recycle();
                this.avatar = null;
            }
            boolean created = false;
            try {
                int width = (int) Math.ceil((double) rectF.width());
                int height = (int) Math.ceil((double) rectF.height());
                // Zero-sized bubbles are skipped. Allocation errors are printed and leave avatar
                // null, so the next draw tries again.
                if (width >= 1 && height >= 1) {
                    this.avatar = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    this.bubbleScale = scale;
                    this.count = this.pageIndex;
                    created = true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (created) {
                Canvas canvas2 = new Canvas(this.avatar);
                Path path = new Path();
                // The rounded body leaves the bottom unit free. The tail is a triangle from the
                // left edge, running from two units above the bottom down to the bottom-left
                // corner and back in to (unit, height - unit).
                path.addRoundRect(new RectF(0.0f, 0.0f, rectF.width(), rectF.height() - unit), radius, radius, Path.Direction.CCW);
                path.moveTo(0.0f, rectF.height() - twoUnits);
                path.lineTo(0.0f, rectF.height());
                path.lineTo(unit, rectF.height() - unit);
                path.close();
                Article article = this.comment;
                // The fill is hatePaint when the article's pageIndex exceeds its pageHeight, and
                // likePaint otherwise.
                canvas2.drawPath(path, article.pageIndex > article.pageHeight ? CommentBubble.hatePaint : CommentBubble.likePaint);
                // The text baseline sits one unit below the top plus the text height, which
                // matches the top padding.
                canvas2.drawText(str, rectF.width() / 2.0f, unit + ((float) rect.height()), textPaint);
                canvas2.save();
            }
        }
        Bitmap avatar = this.avatar;
        if (avatar != null) {
            RectF rectF2 = this.bounds;
            if (rectF2 != null) {
                // The bitmap is centred horizontally on the scaled right edge of bounds. Its
                // bottom rests on the scaled top edge, and both are shifted by the f and f2
                // offsets.
                canvas.drawBitmap(avatar, ((rectF2.right * f3) + f) - ((float) (avatar.getWidth() / 2)),
                        ((this.bounds.top * f3) + f2) - ((float) this.avatar.getHeight()), null);
            }
        }
        return null;
    }

    @Override
    public boolean isVisibleIn(RectF rectF, float f) {
        RectF rectF2 = this.bounds;
        // Bounds are scaled by f into a new RectF, so the intersect call only changes that copy
        // and never the stored bounds.
        return new RectF(rectF2.left * f, rectF2.top * f, rectF2.right * f, rectF2.bottom * f).intersect(rectF);
    }

    @Override
    public Object getTag() {
        return this.comment;
    }
}
