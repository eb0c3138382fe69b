/*
 * Forwards a click on an article image to the ArticleImages click listener, passing the PageInfo
 * stored in the clicked view's tag. If no listener is set, the click does nothing.
 */
package app.articles.gallery;

import android.view.View;

import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import app.issue.layout.PageInfo;

public final class ArticleImageClickListener implements View.OnClickListener {
    public final ArticleImages articleImages;

    public ArticleImageClickListener(ArticleImages articleImages) {
        this.articleImages = articleImages;
    }

    @Override
    public final void onClick(View view) {
        ArticleImages.ImageClickListener imageClickListener = this.articleImages.clickListener;
        if (imageClickListener != null) {
            // The view's tag must be a PageInfo, or the cast throws.
            imageClickListener.onImageClick((PageInfo) view.getTag());
        }
    }
}
