/*
 * Records a failed article-results load in the repository as a failure that keeps the previous
 * value and active flag, then hands the new state to the callback.
 */
package app.catalog;

import app.dialog.Resource;
import app.catalog2.SearchItem;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListLoadErrorConsumer implements Consumer<Throwable> {
    public final SearchRepository viewModel;
    public final Function1 onComplete;

    public ListLoadErrorConsumer(SearchRepository searchRepository, Function1 function1) {
        this.viewModel = searchRepository;
        this.onComplete = function1;
    }

    @Override
    public void accept(Throwable th) {
        SearchRepository searchRepository = this.viewModel;
        Resource<List<SearchItem>> resource = searchRepository.articleResults;
        String message = th.getMessage();
        // A throwable without a message gets an empty string, so the failure never carries a null
        // message.
        if (message == null) {
            message = "";
        }
        searchRepository.articleResults = resource.copyFailure(message, false, resource.valueOrNull(), resource.getActive());
        this.onComplete.invoke(this.viewModel.articleResults);
    }
}
