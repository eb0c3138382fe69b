/*
 * Click listener that passes a tap to the article action listener along with the article
 * ArticlesView reports as current at click time. The target article is therefore resolved on each
 * click, not fixed when the listener is built. The constructor keeps only the view and the
 * listener.
 */
package app.articles.interstitial;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import app.articles.webbridge.ArticleHtmlController;

public final class ArticleActionClickListener implements View.OnClickListener {
    public final ArticlesView articlesView;
    public final ArticleDetailsView.ArticleActionListener listener;

    public ArticleActionClickListener(ArticlesView articlesView, int currentPos, ArticleDetailsView.ArticleActionListener listener, int selectedColorId, ArticleHtmlController.ViewMode articleViewMode) {
        this.articlesView = articlesView;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        this.listener.onArticleAction(this.articlesView.getCurrentArticle());
    }
}
