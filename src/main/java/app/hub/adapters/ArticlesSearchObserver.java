/*
 * Turns each search-result resource for the article list into edits of the adapter's item list and
 * matching insert notifications. A Success whose query is still current either appends a later
 * page or fills the first page. Pending adds the results header and either three placeholder rows
 * or the next page load. Failure and Empty drop the trailing loader and apply an empty result, and
 * Failure also shows a long network-error toast. The adapter's items, loading and noMoreResults
 * fields are shared state that this observer writes directly.
 */
package app.hub.adapters;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.catalog.search.SearchViewModel;
import app.di.AppContainer;
import app.dialog.Resource;
import app.feed.item.model.FeedItem;
import app.toc.items.GridItemHeader;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Raw Observer: onChanged casts its argument to Resource, so any other value type throws
 * ClassCastException.
 */
public final class ArticlesSearchObserver<T> implements Observer {
    public final SearchResultsArticlesAdapter adapter;

    public ArticlesSearchObserver(SearchResultsArticlesAdapter searchResultsArticlesAdapter) {
        this.adapter = searchResultsArticlesAdapter;
    }

    @Override
    public void onChanged(Object obj) {
        LiveData selectedFilterState;
        Resource resource = (Resource) obj;
        if (resource instanceof Resource.Success) {
            Resource.Success success = (Resource.Success) resource;
            // A result for a query that is no longer current is dropped, so a late response cannot
            // overwrite the list of a newer query.
            if (this.adapter.isCurrentQuery((ArticlesSearchResult) success.getValue())) {
                if (this.adapter.withPublications) {
                    this.adapter.removeSearchMoreBlock();
                }
                SearchResultsArticlesAdapter searchResultsArticlesAdapter = this.adapter;
                // Setting loading only around removeTrailingLoader lets the loading row go
                // for this call alone.
                searchResultsArticlesAdapter.loading = true;
                searchResultsArticlesAdapter.removeTrailingLoader();
                this.adapter.loading = false;
                // The result carries the whole list so far, and startOffset marks where this page
                // begins, so only the tail from startOffset is new. For example, offset 20 with 35
                // items appends items 20 to 34, which is 15 rows inserted at the old size.
                int startOffset = ((ArticlesSearchResult) success.getValue()).getStartOffset();
                List<FeedItem> items = ((ArticlesSearchResult) success.getValue()).getItems();
                // When the list holds only headers, a page with a non-zero offset is handled like
                // a first page by the branches below.
                if (startOffset != 0 && !this.adapter.hasOnlyHeaders()) {
                    int size = this.adapter.items.size();
                    // No new items past the offset: noMoreResults is set and nothing is inserted. For
                    // example, offset 20 with 20 items adds nothing.
                    if (items == null || items.size() <= startOffset) {
                        this.adapter.noMoreResults = true;
                        return;
                    }
                    List<FeedItem> subList = items.subList(startOffset, items.size());
                    this.adapter.items.addAll(this.adapter.prepareFlowBlocks(subList));
                    // Notifying from the old size leaves existing rows at their positions.
                    this.adapter.notifyItemRangeInserted(size, subList.size());
                    // The scope this list belongs to is All when publications are shown alongside
                    // it, and Articles otherwise.
                    SearchPagerAdapter.SearchSection expectedScope;
                    if (this.adapter.withPublications) {
                        expectedScope = SearchPagerAdapter.SearchSection.All;
                    } else {
                        expectedScope = SearchPagerAdapter.SearchSection.Articles;
                    }
                    SearchViewModel homeViewModel = this.adapter.viewModelReference.get();
                    SearchPagerAdapter.SearchSection selectedScope;
                    // If the reference yields null or there is no filter state, selectedScope
                    // stays null, which never equals expectedScope, so nothing is tracked.
                    if (homeViewModel != null && (selectedFilterState = homeViewModel.getSelectedFilterState()) != null) {
                        selectedScope = (SearchPagerAdapter.SearchSection) selectedFilterState.getValue();
                    } else {
                        selectedScope = null;
                    }
                    // Only record results for the filter that is currently shown.
                    if (selectedScope == expectedScope) {
                        AppContainer appContainer = AppContainer.getInstance();
                        Intrinsics.checkNotNullExpressionValue(appContainer, "ServiceLocator.getInstance()");
                        // The total item count of the result is recorded, not the size of the new
                        // page.
                        appContainer.preferencesStore.trackSearchArticleLoaded(items.size(), this.adapter.withPublications);
                    }
                    return;
                } else if (items == null || items.isEmpty()) {
                    // A first page that is empty or null shows the no-results state and sets
                    // noMoreResults.
                    this.adapter.applyResults(false);
                    this.adapter.noMoreResults = true;
                    return;
                } else {
                    // First non-empty page: the header count from addResultsHeader is added to the
                    // inserted range. For example, 10 items plus 1 header notifies 11 rows at the
                    // old size, and noMoreResults is reset so paging can continue.
                    this.adapter.applyResults(true);
                    int size2 = this.adapter.items.size();
                    int addSearchHeader = this.adapter.addResultsHeader();
                    this.adapter.items.addAll(this.adapter.prepareFlowBlocks(items));
                    this.adapter.notifyItemRangeInserted(size2, items.size() + addSearchHeader);
                    this.adapter.noMoreResults = false;
                    return;
                }
            } else {
                return;
            }
        } else if (resource instanceof Resource.Pending) {
            // With publications shown, the search-more block gives way to the results header, and
            // a notification is sent only if addResultsHeader actually added rows.
            if (this.adapter.withPublications) {
                this.adapter.removeSearchMoreBlock();
                int size3 = this.adapter.items.size();
                int addSearchHeader2 = this.adapter.addResultsHeader();
                if (addSearchHeader2 > 0) {
                    this.adapter.notifyItemRangeInserted(size3, addSearchHeader2);
                }
            }
            if (this.adapter.getArticles().isEmpty()) {
                // Placeholder items while the first page loads.
                SearchResultsArticlesAdapter searchResultsArticlesAdapter2 = this.adapter;
                searchResultsArticlesAdapter2.items.add(new GridItemHeader());
                searchResultsArticlesAdapter2.items.add(new GridItemHeader());
                searchResultsArticlesAdapter2.items.add(new GridItemHeader());
                // The start position size - 3 covers exactly the three placeholders just appended.
                searchResultsArticlesAdapter2.notifyItemRangeInserted(searchResultsArticlesAdapter2.items.size() - 3, 3);
            } else {
                // Articles exist but only headers are shown, so they are re-added after the
                // results header before the next page is requested.
                if (this.adapter.hasOnlyHeaders()) {
                    List<FeedItem> articles = this.adapter.getArticles();
                    int size4 = this.adapter.items.size();
                    int addSearchHeader3 = this.adapter.addResultsHeader();
                    this.adapter.items.addAll(this.adapter.prepareFlowBlocks(articles));
                    this.adapter.notifyItemRangeInserted(size4, articles.size() + addSearchHeader3);
                }
                this.adapter.loadNextPage();
            }
        } else if (resource instanceof Resource.Failure) {
            if (this.adapter.withPublications) {
                this.adapter.removeSearchMoreBlock();
            }
            // Failure clears the loader the same way as a successful result.
            SearchResultsArticlesAdapter searchResultsArticlesAdapter3 = this.adapter;
            searchResultsArticlesAdapter3.loading = true;
            searchResultsArticlesAdapter3.removeTrailingLoader();
            this.adapter.loading = false;
            this.adapter.applyResults(false);
            AppContainer instance = AppContainer.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
            Context context = instance.appContext;
            AppContainer instance2 = AppContainer.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance2, "ServiceLocator.getInstance()");
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, instance2.appContext.getString(R.string.error_network_error), 1).show();
        } else if (resource instanceof Resource.Empty) {
            // Empty clears the loader and shows the no-results state, with no toast.
            SearchResultsArticlesAdapter searchResultsArticlesAdapter4 = this.adapter;
            searchResultsArticlesAdapter4.loading = true;
            searchResultsArticlesAdapter4.removeTrailingLoader();
            this.adapter.loading = false;
            this.adapter.applyResults(false);
        }
    }
}
