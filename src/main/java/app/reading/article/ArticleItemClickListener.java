/*
 * Click handler that opens an image in the article details view. The stored page entry is cast to
 * ImagePage and its imageInfo is passed to openImage, so any other PageInfo type throws
 * ClassCastException.
 */
package app.reading.article;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.issue.layout.ImagePage;
import app.issue.layout.PageInfo;

/**
 * Opens the image of an article item.
 */
public final class ArticleItemClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final PageInfo item;

    public ArticleItemClickListener(ArticleDetailsView view, PageInfo item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View button) {
        view.openImage(((ImagePage)this.item).imageInfo);
    }
}
