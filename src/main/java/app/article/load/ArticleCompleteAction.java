/*
 * Completion callback for an article load: it hides the progress indicator, closes the fragment,
 * then marks the presenter's article as loaded.
 */
package app.article.load;

import app.controller.CreatePostFragment;

import io.reactivex.functions.Action;

public final class ArticleCompleteAction implements Action {
    public final ArticlePresenter presenter;

    public ArticleCompleteAction(ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        ((CreatePostFragment) presenter.view).dismissProgress();
        ((CreatePostFragment) presenter.view).finish();
        // presenter.article must already be non-null when this runs.
        presenter.article.loaded = true;
    }
}
