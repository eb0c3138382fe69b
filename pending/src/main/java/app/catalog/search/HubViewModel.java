/*
 * Declares a hub screen's contract on top of FilterSource: LiveData for its items, loading, empty
 * and banner state, and commands to reload, open the store, dismiss the banner and react to an
 * item click or named action by list position.
 */
package app.catalog.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.publications.model.HubItemView;

import app.NavigationOrigin;
import app.catalog.books.genres.GenresScreenState;
import app.dialog.ArticleItem;

import java.util.List;

public interface HubViewModel extends FilterSource {
    GenresScreenState getGenresState();

    LiveData<Boolean> getEmptyState();

    /**
     * Refreshing and banner visibility come back as MutableLiveData, so callers can write them as
     * well as observe them.
     */
    MutableLiveData<Boolean> getRefreshing();

    void reload();

    void dismissBanner();

    String getSectionId();

    LiveData<Boolean> getLoading();

    void onItemClick(int position, NavigationOrigin origin);

    String getHubTitle();

    void onItemAction(int position, String action, NavigationOrigin origin);

    LiveData<ArticleItem<List<HubItemView<?>>>> getHubItems();

    MutableLiveData<Boolean> getBannerVisible();

    void openStore();
}
