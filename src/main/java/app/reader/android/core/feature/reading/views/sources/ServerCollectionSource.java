/*
 * Collection source for a single article, whose current collection ids are held on the article
 * itself. Saving an empty set removes the article from its collections and then clears those ids;
 * any other set adds the article to them, then logs the addition and reloads the ids from the
 * server. Every save is allowed, and the view carries no page data.
 */
package app.reader.android.core.feature.reading.views.sources;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.issue.layout.Article;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.view.util.AppUtils;

import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

public class ServerCollectionSource extends CollectionSource {

    public Article host;

    public ServerCollectionSource(Service service, Article host, JsonElement json, Set<String> ids) {
        api = ((AppComponent2) AppContainer.getInstance().graph).settingsStore.get();
        this.service = service;
        this.host = host;
        this.cachedJson = json;
        this.selectedIds = ids;
    }

    @Override
    public boolean matchesCollections(Set<Collection> newCollections) {
        Article host = this.host;
        Set<String> ids = Collection.collectIds(newCollections);
        // Set equality by size plus containsAll: article ids {a,b} and chosen {b,a} match, while
        // {a} and {a,b} do not.
        return host.articleIds.size() == ids.size() && host.articleIds.containsAll(ids);
    }

    @Override
    public Completable saveCollections(Set<Collection> newCollections) {
        // An empty selection is treated as removing the article from every collection rather than
        // as a no-op.
        boolean canceled = newCollections.isEmpty();
        if (canceled) {
            return AppUtils.removeFromCollections(service, host.getRootTitle()).doOnComplete(new ClearCollectionsAction(this));
        } else {
            return api.addToCollections(service, host, newCollections)
                    .doOnComplete(new ReloadCollectionsAfterAdd(this));
        }
    }

    @Override
    public boolean isSaveable() {
        return true;
    }

    @Override
    public BookmarkCollectionsAdapter buildView(List<Collection> collections) {
        // An article has no document, pages or page set, and it is never shown as the user's own
        // pages.
        return new BookmarkCollectionsAdapter(collections, null, null, null, false);
    }
}
