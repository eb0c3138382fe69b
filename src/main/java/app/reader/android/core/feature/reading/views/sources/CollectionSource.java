/*
 * Base for sources that load, filter, save and present the collections an item can belong to.
 * loadCollections uses cachedJson when it is set, otherwise fetches through api with service, and
 * then filters and sorts the result via FilterCollectionsFunction. Subclasses supply the matching,
 * the saving, whether a save is possible and the view.
 */
package app.reader.android.core.feature.reading.views.sources;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.comments.tasks.CollectionsRepository;
import app.bookmarks.collections.BookmarkCollectionsAdapter;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;

public abstract class CollectionSource {

    public Service service;

    public CollectionsRepository api;

    public Set<String> selectedIds;

    public JsonElement cachedJson;

    public abstract boolean matchesCollections(Set<Collection> collections);

    public abstract boolean isSaveable();

    public abstract Completable saveCollections(Set<Collection> collections);

    public Single<List<Collection>> loadCollections(boolean includePlusCollection) {
        // A non-null cachedJson skips the network call entirely, so clearing it is the way to
        // force a refetch.
        Single<JsonElement> loader = cachedJson != null ? Single.just(cachedJson) : api.getCollections(service);
        return loader.map(new FilterCollectionsFunction(this, includePlusCollection));
    }

    public abstract BookmarkCollectionsAdapter buildView(List<Collection> collections);

    /**
     * Sorts by ascending type, then public before private, then by name ignoring case; for
     * example, types 1 and 2 give -1 whatever the names or flags.
     */
    public static class CollectionOrder implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Collection c1 = (Collection) o1;
            Collection c2 = (Collection) o2;
            // Lower type goes first
            if (c1.type != c2.type) {
                return c1.type < c2.type ? -1 : 1;
            } else if (c1.isPublic == c2.isPublic) {
                // Same type and flag: ordered by name ignoring case
                return c1.name.compareToIgnoreCase(c2.name);
            } else {
                // Public collections go first
                return c1.isPublic ? -1 : 1;
            }
        }
    }
}
