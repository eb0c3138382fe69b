/*
 * Receives a loaded article, makes it the presenter's current article, fills the post form from it
 * and then hides the progress indicator.
 */
package app.article.load;

import app.article.model.Article;
import app.controller.CreatePostFragment;

import io.reactivex.functions.Consumer;

public final class ArticleShowConsumer implements Consumer<Article> {
    public final ArticlePresenter presenter;

    public ArticleShowConsumer(ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Article article) {
        // Assigned before the form is filled, so the presenter already refers to this article if
        // later callbacks read it.
        presenter.article = article;
        ((CreatePostFragment) presenter.view).populatePost(article);
        ((CreatePostFragment) presenter.view).dismissProgress();
    }
}
