/*
 * Forwards an article picked in ArticlesView to the controller's article details presenter. The
 * presenter is read at selection time, and the selection is dropped when none is set.
 */
package app.controller;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import app.issue.layout.Article;
import app.reading.article.ArticleDetailsPresenter;

public final class ArticleSelectionListener implements ArticlesView.OnArticleSelectedListener {
    public final ArticleDetailsViewController controller;

    public ArticleSelectionListener(ArticleDetailsViewController articleDetailsViewController) {
        this.controller = articleDetailsViewController;
    }

    @Override
    public void onArticleSelected(Article article) {
        ArticleDetailsPresenter articleDetailsPresenter = this.controller.articlePresenter;
        if (articleDetailsPresenter != null) {
            articleDetailsPresenter.setArticle(article);
        }
    }
}
