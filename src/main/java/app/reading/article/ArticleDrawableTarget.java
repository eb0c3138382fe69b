/*
 * Glide target that shows a loaded drawable to the left of the article view's headline and clears
 * the headline text, so only the image remains.
 */
package app.reading.article;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public class ArticleDrawableTarget extends com.bumptech.glide.request.target.CustomTarget {
    public final ArticleDetailsView articleView;

    public ArticleDrawableTarget(ArticleDetailsView articleView2) {
        // Integer.MIN_VALUE for width and height is Glide's Target.SIZE_ORIGINAL, which requests
        // the resource at its original size instead of a measured view size.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.articleView = articleView2;
    }

    @Override
    public void onResourceReady(Object object, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) object;
        this.articleView.headlineView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.articleView.headlineView.setText(null);
    }

    /**
     * When Glide clears the load, the headline keeps whatever drawable it already shows.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
