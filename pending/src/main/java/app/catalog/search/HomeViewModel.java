/*
 * Declares the state and commands a catalog search screen binds to, with no implementation.
 * Results, loading, empty, follow, unfollow, refresh and history-clear outcomes come out as
 * LiveData. The query, sort order, filter and tab are plain getters and setters. Paging, retry,
 * refresh and clearing are void commands, so their effects show up only through the exposed
 * streams.
 */
package app.catalog.search;

import android.os.Parcelable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.catalog.hub.tabs.SearchTab;
import app.dialog.ArticleItem;
import app.dialog.model.CatalogItem;
import app.dialog.net.SortOrder;
import app.dialog.search.history.SearchHistoryItem;
import app.dialog.search.options.filters.SearchFilter;

import java.util.List;
import java.util.Map;

public interface HomeViewModel {
    LiveData<ArticleItem<List<CatalogItem>>> getCatalogItems();

    LiveData<Boolean> getLoadingState();

    LiveData<ArticleItem<List<CatalogItem>>> getSuggestedItems();

    boolean isSearchMode();

    void setSortOrder(SortOrder sortOrder);

    /**
     * Returned as MutableLiveData, unlike the read-only streams, so the view can write this flag
     * directly; the same holds for the keyboard, section, query-text and selected-tab getters.
     */
    MutableLiveData<Boolean> getFiltersVisible();

    LiveData<ArticleItem<Boolean>> getFollowStatus();

    void loadMore();

    LiveData<ArticleItem<Boolean>> getUnfollowStatus();

    MutableLiveData<Boolean> getKeyboardVisible();

    MutableLiveData<HomeFeedSection> getSelectedSection();

    SortOrder getSortOrder();

    SearchFilter getSearchFilter();

    void refresh();

    void clearSearch();

    void retry();

    LiveData<ArticleItem<Boolean>> getHistoryClearStatus();

    String getQuery();

    boolean isInitialized();

    String getSearchText();

    LiveData<SearchTab> getTab();

    LiveData<Boolean> getEmptyState();

    void setQuery(String str);

    LiveData<ArticleItem<Boolean>> getRefreshStatus();

    List<String> getRecentQueries();

    void loadArticles();

    MutableLiveData<String> getQueryText();

    /**
     * Parcelable states are kept per String key, so a view can restore each part's saved state
     * under the same key later.
     */
    Map<String, Parcelable> getSavedStates();

    LiveData<ArticleItem<ArticlesSearchResult>> getArticlesResult();

    void selectHistoryItem(SearchHistoryItem historyItem);

    LiveData<ArticleItem<List<SearchHistoryItem>>> getSearchHistory();

    MutableLiveData<SearchTab> getSelectedTab();

    void setSearchFilter(SearchFilter searchFilter);

    LiveData<ArticleItem<PublicationsSearchResult>> getPublicationsResult();

    boolean isExpanded();

    void loadPublications();

    /**
     * Gives the selected tab as a plain int, next to the observable SearchTab from getSelectedTab.
     */
    int getSelectedTabIndex();
}
