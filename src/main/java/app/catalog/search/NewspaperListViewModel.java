/*
 * Declares the contract of a publication details view model. LiveData covers the current issue,
 * latest issues, related and similar titles, favorite, hidden, loading, syncing, offline, error
 * and metering state. Getters cover the service and identifiers and the flags for subscribing,
 * downloading and paging. Commands refresh, reset, cancel search and clear history.
 */
package app.catalog.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.catalog.issues.IssueDatesPresenter;
import app.dialog.Resource;
import app.catalog2.Issue;

import java.util.Date;
import java.util.List;

public interface NewspaperListViewModel {
    LiveData<Issue> getCurrentNewspaper();

    void refreshList();

    /**
     * Returned as MutableLiveData, like isFavorite and isHidden, so callers can write the value as
     * well as observe it.
     */
    MutableLiveData<Boolean> isLoading();

    void reset();

    void cancelSearch();

    Service getService();

    String getName();

    LiveData<FavoriteStatus> getFavoriteStatusLive();

    void setExpanded(boolean expanded);

    MutableLiveData<Boolean> isFavorite();

    void showPlaceholder();

    boolean canSubscribe();

    MutableLiveData<Boolean> isHidden();

    void setHidden(boolean hidden);

    LiveData<Boolean> isLoadingMore();

    LiveData<Boolean> isSyncing();

    MutableLiveData<String> getQueryText();

    MutableLiveData<Resource<String>> getErrorMessageState();

    int getUnreadCount();

    LiveData<Resource<List<Issue>>> getLatestIssuesState();

    LiveData<Resource<List<Issue>>> getLatestIssuesLive();

    LiveData<List<HubItem.Newspaper>> getRelatedNewspapers();

    LiveData<List<HubItem.Newspaper>> getSimilarNewspapers();

    /**
     * The selected service is writable LiveData, while getService returns a plain value.
     */
    MutableLiveData<Service> getSelectedService();

    boolean isSubscribeButtonEnabled();

    boolean isShowOnlineStories();

    boolean isDownloadAllowed();

    boolean isPagingEnabled();

    boolean isForceDownload();

    Date getOrderDate();

    String getCid();

    String getTitle();

    IssueDatesPresenter getIssueList();

    void clearHistory();

    LiveData<Boolean> isOffline();

    /**
     * Metered-access events to tell the reader about; empty or unset when there are none.
     */
    LiveData<List<MeteringEvent>> getMeteringEvents();
}
