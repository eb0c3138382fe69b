package app.media.playback;

import app.flow.article.ArticlePresenter;

import o1.q.p;

/**
 * Ends loading on an error and still publishes whatever sections the presenter has.
 */
public final class ErrorConsumer<T> implements s1.c.d0.e<Throwable> {
    public final ContentLoadConsumer loadConsumer;

    public ErrorConsumer(ContentLoadConsumer contentLoadConsumer) {
        this.loadConsumer = contentLoadConsumer;
    }

    @Override // s1.c.d0.e
    public void accept(Throwable th) {
        this.loadConsumer.viewModel.finishedMutable.l(Boolean.TRUE);
        p pVar = this.loadConsumer.viewModel.itemsMutable;
        ArticlePresenter articlePresenter = this.loadConsumer.viewModel.presenter;
        // Publishing sections even after a failure keeps the table of contents consistent with the
        // presenter.
        pVar.l(articlePresenter != null ? articlePresenter.getSections() : null);
    }
}
