/*
 * Starts a fresh article search for each emitted SearchArticleParams with a non-empty query, and
 * otherwise clears the search. A new search cancels earlier page subscriptions, resets the page
 * count and marks the live data pending while keeping its current value. It then subscribes to
 * page 0 with the repository's sorting. The same pending instance goes to both result consumers.
 */
package app.catalog;

import app.dialog.Resource;
import app.search.SearchArticleParams;
import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class FeaturedRefreshConsumer<T> implements Consumer {

    public final SearchRepository viewModel;

    @Override
    public void accept(Object o) {
        SearchArticleParams articleParams = (SearchArticleParams) o;
        if (articleParams != null) {
            String query = articleParams.params.getQuery();
            if (query != null && query.length() != 0) {
                SearchRepository repository = this.viewModel;
                repository.pageSubscriptions.clear();
                repository.pageCount = 0;
                Object value = repository.articlesSearchLiveData.getValue();
                // requireNonNull throws if the live data is still unset, so it must hold a
                // Resource before a non-empty query arrives.
                Objects.requireNonNull(value);
                Resource.Pending pendingResponse = ((Resource) value).copyPending(((Resource) value).valueOrNull(), true);
                repository.articlesSearchLiveData.setValue(pendingResponse);
                // The subscription is added to pageSubscriptions so that the next emission's
                // clear() cancels it.
                repository.pageSubscriptions.add(repository.searchArticles(articleParams.params, articleParams.pageSize, 0, repository.sorting)
                        .subscribe(new ArticleSearchSuccessConsumer<>(repository, pendingResponse, articleParams),
                                new ArticleSearchErrorConsumer<>(repository, pendingResponse)));
                return;
            }
        }
        // Null params, a null query or an empty query cancel pending page loads and show an Empty
        // resource.
        this.viewModel.pageSubscriptions.clear();
        this.viewModel.articlesSearchLiveData.setValue(new Resource.Empty<>());
    }

    public FeaturedRefreshConsumer(SearchRepository viewModel) {
        this.viewModel = viewModel;
    }
}
