/*
 * Posts a failure to the repository's articlesLiveData with the throwable's message, or an empty
 * one. There is no pending-state check, so it replaces whatever was there.
 */
package app.catalog;

import androidx.lifecycle.MutableLiveData;

import app.dialog.Resource;

import io.reactivex.functions.Consumer;

public final class SearchErrorConsumer<T> implements Consumer<Throwable> {
    public final SearchRepository viewModel;

    public SearchErrorConsumer(SearchRepository searchRepository) {
        this.viewModel = searchRepository;
    }

    @Override
    public void accept(Throwable th) {
        MutableLiveData pVar = this.viewModel.articlesLiveData;
        String message = th.getMessage();
        if (message == null) {
            message = "";
        }
        pVar.postValue(new Resource.Failure<>(message, false, null, false));
    }
}
