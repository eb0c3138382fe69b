/*
 * Completion callback for an issue lookup on PublicationDetailsViewModel. When a present
 * Optional<Issue> arrives, it publishes the issue as selectedNewspaper and posts its favorite flag
 * and title as a FavoriteStatus. If the cache has no latest issues yet for this service and
 * collection name, it starts loading their first page. A null Optional or an empty value does
 * nothing, and the error argument is never read.
 */
package app.catalog.search;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.BiConsumer;
import java.util.Objects;
import kotlin.Pair;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

import app.dialog.Resource;
import app.dialog.Optional;
import app.catalog2.Issue;
import app.view.util.AppUtils;

import java.util.Collection;
import java.util.List;

public final class FavoriteToggleConsumer<T1, T2> implements BiConsumer {
    public final String collectionName;
    public final PublicationDetailsViewModel presenter;

    @Override
    public final void accept(Object obj, Object obj2) {
        Optional optional = (Optional) obj;
        Throwable error = (Throwable) obj2;
        Issue issue = null;
        // Assigns issue inside the condition; both a null Optional and an Optional whose value is
        // null skip the whole block.
        if (!(optional == null || (issue = (Issue) optional.value) == null)) {
            this.presenter.selectedNewspaper.postValue(issue);
            MutableLiveData<FavoriteStatus> favoriteStatus = this.presenter.favoriteStatus;
            Objects.requireNonNull(issue, "it");
            boolean z = issue.favorite;
            String str = issue.title;
            // A missing title becomes "" so FavoriteStatus always gets a non-null string.
            if (str == null) {
                str = "";
            }
            Objects.requireNonNull(str, "it.title ?: \"\"");
            favoriteStatus.postValue(new FavoriteStatus(z, str, false));
            PublicationDetailsViewModel publicationDetailsViewModel = this.presenter;
            String name = this.collectionName;
            Service service = publicationDetailsViewModel.getService();
            // Service and collection name together make the cache key; if either is null no
            // latest-issues load is started.
            if (service != null && name != null) {
                Pair key = new Pair<>(service, name);
                Resource<List<Issue>> cached = publicationDetailsViewModel.getCache().getLatestIssuesValue(key);
                Collection collection = cached.getValue();
                // For example, a cached value of null or an empty list that AppUtils.isIdle
                // accepts starts a load; a non-empty list, or a resource isIdle rejects, leaves
                // the cache alone.
                if ((collection == null || collection.isEmpty()) && AppUtils.isIdle(cached)) {
                    // NewspaperItemsAction receives each Resource from this first-page load.
                    publicationDetailsViewModel.getCache().loadFirstPage(key, new NewspaperItemsAction(publicationDetailsViewModel));
                }
            }
        }
    }

    public FavoriteToggleConsumer(PublicationDetailsViewModel publicationDetailsViewModel, String str) {
        this.presenter = publicationDetailsViewModel;
        this.collectionName = str;
    }
}
