package app.catalog;

import app.dialog.Resource;
import app.search.SearchArticleParams;
import app.util.ServiceLocatorHelper;

/**
 * On a new search, it drops in-flight page loads and restarts at page 0 with a Pending state. An
 * empty or null query clears the results.
 */
public final class FeaturedRefreshConsumer<T> implements s1.c.d0.e {

    public final SearchRepository viewModel;

    @Override
    public void accept(Object o) {
        SearchArticleParams articleParams = (SearchArticleParams) o;
        if (articleParams != null) {
            String query = articleParams.params.getQuery();
            if (query != null && query.length() != 0) {
                SearchRepository repository = this.viewModel;
                // Disposing first stops results from an older query arriving after the reset.
                repository.pageSubscriptions.d();
                repository.currentPage = 0;
                Object value = repository.articlesSearchLiveData.d();
                // Asserts the live data already holds a value. It throws if it is unset.
                c1.v.c.k.c(value);
                // The pending object is passed to both consumers, so they can ignore responses
                // once the state has moved on.
                Resource.Pending pendingResponse = Resource.copyPending((Resource) value, null, true, 1, null);
                repository.articlesSearchLiveData.l(pendingResponse);
                repository.pageSubscriptions.b(repository.searchArticles(articleParams.params, articleParams.pageSize, 0, repository.sorting)
                        .x(new ArticleSearchSuccessConsumer<>(repository, pendingResponse, articleParams),
                                new ArticleSearchErrorConsumer<>(repository, pendingResponse)));
                return;
            }
        }
        this.viewModel.pageSubscriptions.d();
        ServiceLocatorHelper.resetLiveData(this.viewModel.articlesSearchLiveData);
    }

    public FeaturedRefreshConsumer(SearchRepository viewModel) {
        this.viewModel = viewModel;
    }
}
