/*
 * Click handler that passes its details view's article to that view's action listener. The
 * listener must be set before any click arrives.
 */
package app.reading.article;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleSaveClickListener implements View.OnClickListener {
    public final ArticleDetailsView detailsView;

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleDetailsView = detailsView;
        articleDetailsView.actionListener.onArticleAction(articleDetailsView.article);
    }

    public ArticleSaveClickListener(ArticleDetailsView v) {
        this.detailsView = v;
    }
}
