/*
 * Takes each issue source emitted by the presenter and stores it as the view model's metadata. It
 * then republishes the presenter's section list, or null when there is no presenter.
 */
package app.media.playback;

import app.article.model2.IssueSource;
import app.flow.article.ArticlePresenter;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;

public final class IssueConsumer<T> implements Consumer<IssueSource> {
    public final ContentLoadConsumer loadConsumer;

    public IssueConsumer(ContentLoadConsumer contentLoadConsumer) {
        this.loadConsumer = contentLoadConsumer;
    }

    @Override
    public void accept(IssueSource issueSource) {
        this.loadConsumer.viewModel.metadataMutable.setValue(issueSource);
        MutableLiveData itemsMutable = this.loadConsumer.viewModel.itemsMutable;
        ArticlePresenter articlePresenter = this.loadConsumer.viewModel.presenter;
        // The sections are read from the presenter at this moment rather than from the issue
        // source.
        itemsMutable.setValue(articlePresenter != null ? articlePresenter.getSections() : null);
    }
}
