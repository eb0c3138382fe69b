package app.reading.article;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.model.article.ArticleItem;
import app.model.article.ImageItem;

/**
 * Opens the image of an article item.
 */
public final class ArticleItemClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final ArticleItem item;

    public ArticleItemClickListener(ArticleDetailsView view, ArticleItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View button) {
        // The cast assumes the item is an ImageItem; any other item type throws a
        // ClassCastException here.
        view.openImage(((ImageItem)this.item).imageInfo);
    }
}
