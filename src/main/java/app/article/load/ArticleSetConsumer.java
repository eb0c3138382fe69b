/*
 * Success callback for an article load: it stores the article in the presenter, fills the post
 * form from it and hides the progress indicator.
 */
package app.article.load;

import app.article.model.Article;
import app.controller.CreatePostFragment;

import io.reactivex.functions.Consumer;

public final class ArticleSetConsumer implements Consumer<Article> {
    public final ArticlePresenter presenter;

    public ArticleSetConsumer(ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Article article) {
        // Stored first, so that later callbacks and setContent work on this article and not on an
        // older one.
        presenter.article = article;
        ((CreatePostFragment) presenter.view).populatePost(article);
        ((CreatePostFragment) presenter.view).dismissProgress();
    }
}
