/*
 * Turns the first page of an article search into a success on the repository's article-search live
 * data. The query text comes from the parameters the search was started with.
 */
package app.catalog;

import androidx.lifecycle.MutableLiveData;

import app.dialog.Resource;
import app.feed.item.model.FeedItem;
import app.search.SearchArticleParams;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ArticleSearchSuccessConsumer<T> implements Consumer<List> {
    public final SearchRepository viewModel;
    public final Resource.Pending expectedState;
    public final SearchArticleParams searchParams;

    public ArticleSearchSuccessConsumer(SearchRepository searchRepository, Resource.Pending pending, SearchArticleParams searchArticleParams) {
        this.viewModel = searchRepository;
        this.expectedState = pending;
        this.searchParams = searchArticleParams;
    }

    @Override
    public void accept(List list) {
        ArrayList<FeedItem> arrayList = new ArrayList<>();
        SearchRepository searchRepository = this.viewModel;
        // The merge runs before the state check. So mergeResults is still called when the result
        // is then dropped because a newer search has replaced the pending state.
        SearchRepository.mergeResults(searchRepository, arrayList, list);
        if (Objects.equals(this.viewModel.articlesSearchLiveData.getValue(), this.expectedState)) {
            MutableLiveData<Resource<ArticlesSearchResult>> pVar = this.viewModel.articlesSearchLiveData;
            String d2 = this.searchParams.params.getQuery();
            // A first page passes 0 as the count. The page-appending consumer instead passes the
            // number of items already shown.
            ArticlesSearchResult result = new ArticlesSearchResult(arrayList, 0, d2);
            pVar.postValue(new Resource.Success<>(result, false));
        }
    }
}
