/*
 * Wraps an article details view so it can be passed where OrderHelper expects an OrderHost.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.dialog.OrderHelper;

public final class DetailsViewHolder implements OrderHelper.OrderHost {

    public final ArticleDetailsView articleView;

    public DetailsViewHolder(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }
}
