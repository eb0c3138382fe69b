package app.catalog.search;

import androidx.lifecycle.MutableLiveData;
import android.os.Parcelable;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.catalog.hub.tabs.SearchTab;
import app.dialog.Resource;
import app.dialog.model.CatalogItem;
import app.catalog.net.SortOrder;
import app.dialog.search.history.SearchHistoryItem;
import app.dialog.search.options.filters.SearchFilter;

import java.util.List;
import java.util.Map;

/**
 * Search screen state: catalog, suggestions, articles and publications results, query text,
 * history, filters, sort order and tabs.
 */
public interface HomeViewModel {
    LiveData<Resource<List<CatalogItem>>> getCatalogItems();

    LiveData<Boolean> getLoadingState();

    LiveData<Resource<List<CatalogItem>>> getSuggestedItems();

    boolean isSearchMode();

    /**
     * Sort order and search filter have setters alongside their getters.
     */
    void setSortOrder(SortOrder sortOrder);

    MutableLiveData<Boolean> getFiltersVisible();

    LiveData<Resource<Boolean>> getFollowStatus();

    /**
     * Paging, refresh, retry and clear actions; their results are published through the status and
     * result live data.
     */
    void loadMore();

    LiveData<Resource<Boolean>> getUnfollowStatus();

    MutableLiveData<Boolean> getKeyboardVisible();

    MutableLiveData<HomeFeedSection> getSelectedSection();

    SortOrder getSortOrder();

    SearchFilter getSearchFilter();

    void refresh();

    void clearSearch();

    void retry();

    LiveData<Resource<Boolean>> getHistoryClearStatus();

    String getQuery();

    boolean isInitialized();

    String getSearchText();

    LiveData<SearchTab> getTab();

    LiveData<Boolean> getEmptyState();

    void setQuery(String str);

    LiveData<Resource<Boolean>> getRefreshStatus();

    List<String> getRecentQueries();

    void loadArticles();

    MutableLiveData<String> getQueryText();

    /**
     * Saved view states keyed by string, so scroll positions can be restored.
     */
    Map<String, Parcelable> getSavedStates();

    LiveData<Resource<ArticlesSearchResult>> getArticlesResult();

    /**
     * Picking a history item is separate from typing a query through setQuery.
     */
    void selectHistoryItem(SearchHistoryItem historyItem);

    LiveData<Resource<List<SearchHistoryItem>>> getSearchHistory();

    MutableLiveData<SearchTab> getSelectedTab();

    void setSearchFilter(SearchFilter searchFilter);

    LiveData<Resource<PublicationsSearchResult>> getPublicationsResult();

    boolean isExpanded();

    void loadPublications();

    /**
     * Index form of the selected tab, next to the selected tab live data.
     */
    int getSelectedTabIndex();
}
