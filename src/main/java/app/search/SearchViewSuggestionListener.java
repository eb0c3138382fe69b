/*
 * Bridge for popup callbacks. When the advanced-search popup reports a changed query, it saves
 * that query to history through the search view's controller.
 */
package app.search;

import app.reading.article.menu.ArticleMenuListener;

import com.evsanor.pressreader.android.search.SearchView;

public class SearchViewSuggestionListener extends ArticleMenuListener {
    public final SearchView searchView;

    public SearchViewSuggestionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // app.reading.article.menu.ArticleMenuListener
    public void onSubscriptionChanged(SearchQuery searchQuery) {
        this.searchView.getController().saveHistory(searchQuery);
    }
}
