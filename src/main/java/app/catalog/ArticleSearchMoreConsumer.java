/*
 * Appends a further page of article-search results. While the search state is still the expected
 * pending one, it builds a combined list and posts it as a success carrying the query text.
 */
package app.catalog;

import androidx.lifecycle.MutableLiveData;

import app.dialog.Resource;
import app.search.SearchArticleParams;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ArticleSearchMoreConsumer<T> implements Consumer<List> {
    public final SearchRepository viewModel;
    public final Resource.Pending expectedState;
    /**
     * The items already shown before this page was requested. Their count is handed to the posted
     * result.
     */
    public final List previousItems;

    public ArticleSearchMoreConsumer(SearchRepository searchRepository, Resource.Pending pending, List list) {
        this.viewModel = searchRepository;
        this.expectedState = pending;
        this.previousItems = list;
    }

    @Override
    public void accept(List list) {
        // Any other state means a newer search or result has replaced the one this page belongs
        // to, so the page is dropped.
        if (Objects.equals(this.viewModel.articlesSearchLiveData.getValue(), this.expectedState)) {
            // The combined list holds the earlier items first, then the repository's
            // articlesBuffer, then whatever mergeResults adds from the new page.
            ArrayList arrayList = new ArrayList<>();
            arrayList.addAll(this.previousItems);
            arrayList.addAll(this.viewModel.articlesBuffer);
            SearchRepository searchRepository = this.viewModel;
            SearchRepository.mergeResults(searchRepository, arrayList, list);
            MutableLiveData<Resource<ArticlesSearchResult>> pVar = this.viewModel.articlesSearchLiveData;
            // For example, with 20 earlier items the result is built with 20, however many items
            // the buffer and the new page add.
            int size = this.previousItems.size();
            SearchArticleParams searchArticleParams = this.viewModel.searchArticleParams;
            String text = searchArticleParams.params.getQuery();
            ArticlesSearchResult result = new ArticlesSearchResult(arrayList, size, text);
            pVar.postValue(new Resource.Success<>(result, false));
        }
    }
}
