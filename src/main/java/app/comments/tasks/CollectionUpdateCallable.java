/*
 * Deferred rename and visibility change of a cached collection. It passes a
 * CollectionPropertiesSetter for the new name and isPublic to modifyCachedCollection and returns
 * the resulting array. If no cached entry matches, nothing is written.
 */
package app.comments.tasks;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.concurrent.Callable;

public final class CollectionUpdateCallable implements Callable {
    public final CollectionsRepository repository;
    public final Collection collection;
    public final String name;
    public final boolean isPublic;

    @Override
    public final Object call() throws Exception {
        CollectionsRepository collectionsRepository = this.repository;
        Collection collection = this.collection;
        String str = this.name;
        boolean z = this.isPublic;
        return collectionsRepository.modifyCachedCollection(collection, new CollectionPropertiesSetter(str, z));
    }

    public CollectionUpdateCallable(CollectionsRepository collectionsRepository, Collection collection, String str, boolean z) {
        this.repository = collectionsRepository;
        this.collection = collection;
        this.name = str;
        this.isPublic = z;
    }
}
