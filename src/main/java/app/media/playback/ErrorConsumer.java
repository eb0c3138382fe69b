/*
 * Handles a failed item stream by marking loading as finished and then publishing the sections the
 * current presenter holds, or null when there is no presenter, so the item list is still updated
 * after an error.
 */
package app.media.playback;

import app.flow.article.ArticlePresenter;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public final ContentLoadConsumer loadConsumer;

    public ErrorConsumer(ContentLoadConsumer contentLoadConsumer) {
        this.loadConsumer = contentLoadConsumer;
    }

    @Override
    public void accept(Throwable th) {
        this.loadConsumer.viewModel.finishedMutable.setValue(Boolean.TRUE);
        MutableLiveData itemsMutable = this.loadConsumer.viewModel.itemsMutable;
        ArticlePresenter articlePresenter = this.loadConsumer.viewModel.presenter;
        itemsMutable.setValue(articlePresenter != null ? articlePresenter.getSections() : null);
    }
}
