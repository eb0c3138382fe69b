/*
 * Holds the on-page marker for an article comment: the page index and the bounds of the first
 * headline rectangle. The count, scale and avatar fields are not set in this class. Three shared
 * paints are built once when the class loads, which needs AppContainer's app context ready by
 * then. Two bubbles are equal when their bounds are equal.
 */
package app.ui.misc;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import app.di.AppContainer;
import app.issue.layout.Article;
import app.issue.layout.ArticleLabel;
import app.issue.layout.PageRect;
import com.evsanor.elpaisandroid.R;

import java.util.List;

public class CommentBubble {
    public static final Paint hatePaint;
    public static final Paint likePaint;
    public static final TextPaint textPaint = new TextPaint();
    public Bitmap avatar;
    public RectF bounds;
    public float bubbleScale;
    public final Article comment;
    public int count;
    public final int pageIndex;

    static {
        Paint paint = new Paint();
        likePaint = paint;
        paint.setColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);
        Paint paint2 = new Paint();
        hatePaint = paint2;
        paint2.setColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.comment_bubble_hate));
        hatePaint.setAntiAlias(true);
        // -1 is opaque white in ARGB; the centre alignment places text around the x coordinate
        // given when drawing.
        textPaint.setColor(-1);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public CommentBubble(Article article) {
        this.comment = article;
        this.pageIndex = article.pageOffset;
        ArticleLabel resolveHeadline = article.resolveHeadline(false);
        List<PageRect> list = resolveHeadline.rects;
        // When the headline has no rectangles, bounds stays null.
        if (list != null && list.size() > 0) {
            this.bounds = new RectF(resolveHeadline.rects.get(0).toRect());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CommentBubble) {
            // Only bounds is compared; the comment, page index and count play no part.
            return this.bounds.equals(((CommentBubble) obj).bounds);
        }
        return false;
    }
}
