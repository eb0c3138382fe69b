/*
 * Consumer that overwrites the collections_cache file with each JSON value it receives, such as a
 * fresh remote collections list.
 */
package app.comments.tasks;

import com.google.gson.JsonElement;

import java.io.IOException;

public final class CollectionsCacheWriter implements io.reactivex.functions.Consumer {
    public final CollectionsRepository repository;

    @Override
    public final void accept(Object obj) throws IOException {
        this.repository.writeCacheFile((JsonElement) obj, "collections_cache");
    }

    public CollectionsCacheWriter(CollectionsRepository collectionsRepository) {
        this.repository = collectionsRepository;
    }
}
