package app.catalog.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.catalog.details.options.DetailsOptions;
import app.dialog.Resource;
import app.catalog2.Issue;

import java.util.Date;
import java.util.List;

/**
 * Newspaper details state: selected issue, favorite and follow state, related sections, calendar,
 * download and paywall flags.
 */
public interface NewspaperListViewModel {
    int getIssueCount();

    MutableLiveData<Boolean> getDownloadEnabled();

    /**
     * Supplements and regional editions are separate results, loaded for the selected newspaper.
     */
    LiveData<Resource<List<Issue>>> getSupplementsResult();

    LiveData<Boolean> getOrderLoaded();

    MutableLiveData<Boolean> getShowCalendar();

    boolean isOpenedFromHub();

    boolean isSponsored();

    LiveData<Boolean> getLoading();

    LiveData<Issue> getSelectedNewspaper();

    void setFollowing(boolean following);

    MutableLiveData<String> getIssueDateText();

    /**
     * Whether the profile has a latest-news collection.
     */
    boolean hasLatestNews();

    Date getIssueDate();

    MutableLiveData<Resource<String>> getProfileIdState();

    void toggleFavorite();

    boolean isSingleIssue();

    Service getService();

    String getIssueId();

    LiveData<FavoriteStatus> getFavoriteStatus();

    /**
     * Rebuilds the displayed list from the current results.
     */
    void refreshList();

    LiveData<Resource<List<Issue>>> getRegionalEditionsResult();

    String getCid();

    String getTitle();

    DetailsOptions getDetailsOptions();

    boolean isEditionMode();

    boolean hasCalendar();

    LiveData<Boolean> getShowPaywall();

    LiveData<List<HubItem.Newspaper>> getRelatedItems();

    void openLatestIssue();

    MutableLiveData<Service> getServiceState();

    void setExpanded(boolean expanded);

    void download();

    /**
     * Other editions are kept apart from related items.
     */
    LiveData<List<HubItem.Newspaper>> getOtherEditionItems();

    MutableLiveData<Boolean> getShowBanner();
}
