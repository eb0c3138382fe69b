/*
 * Stores loaded search items as the repository's articleResults success, keeping its active flag,
 * then passes the new state to the callback.
 */
package app.catalog;

import app.dialog.Resource;
import app.catalog2.SearchItem;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ListPrependSuccessConsumer implements Consumer<List> {
    public final SearchRepository viewModel;
    public final Function1 onComplete;

    public ListPrependSuccessConsumer(SearchRepository searchRepository, Function1 function1) {
        this.viewModel = searchRepository;
        this.onComplete = function1;
    }

    @Override
    public void accept(List list) {
        // ClearItem always sits at index 0 and the loaded items follow from index 1. An empty load
        // still yields a one-item list.
        List items = CollectionsKt.mutableListOf(new SearchItem[]{SearchItem.ClearItem.INSTANCE});
        items.addAll(1, list);
        SearchRepository searchRepository = this.viewModel;
        searchRepository.articleResults = searchRepository.articleResults.copySuccess(items, searchRepository.articleResults.getActive());
        this.onComplete.invoke(this.viewModel.articleResults);
    }
}
