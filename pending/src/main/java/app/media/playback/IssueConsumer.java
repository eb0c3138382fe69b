package app.media.playback;

import app.article.model2.IssueSource;
import app.flow.article.ArticlePresenter;

import o1.q.p;

/**
 * When issue metadata arrives, publishes it and then the presenter's sections.
 */
public final class IssueConsumer<T> implements s1.c.d0.e<IssueSource> {
    public final ContentLoadConsumer loadConsumer;

    public IssueConsumer(ContentLoadConsumer contentLoadConsumer) {
        this.loadConsumer = contentLoadConsumer;
    }

    @Override // s1.c.d0.e
    public void accept(IssueSource issueSource) {
        this.loadConsumer.viewModel.metadataMutable.l(issueSource);
        p pVar = this.loadConsumer.viewModel.itemsMutable;
        ArticlePresenter articlePresenter = this.loadConsumer.viewModel.presenter;
        // The sections are null when no presenter is set, which hides the table of contents
        // button.
        pVar.l(articlePresenter != null ? articlePresenter.getSections() : null);
    }
}
