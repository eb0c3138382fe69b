/*
 * Side-effect consumer for a Single of JSON: it writes the value to the named cache file only when
 * shouldWrite is set, and otherwise does nothing. CollectionsRepository.getTemporaryCollections
 * sets shouldWrite only when a non-zero cache age is in use.
 */
package app.comments.tasks;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Objects;

public final class CacheWriteConsumer implements io.reactivex.functions.Consumer {
    public final CollectionsRepository repository;
    public final boolean shouldWrite;
    public final String cacheName;

    @Override
    public final void accept(Object obj) throws IOException {
        CollectionsRepository collectionsRepository = this.repository;
        boolean z = this.shouldWrite;
        String str = this.cacheName;
        JsonElement jsonElement = (JsonElement) obj;
        // The repository is checked for null even when no write follows, so a missing repository
        // fails on every emission.
        Objects.requireNonNull(collectionsRepository);
        if (z) {
            collectionsRepository.writeCacheFile(jsonElement, str);
        }
    }

    public CacheWriteConsumer(CollectionsRepository collectionsRepository, boolean z, String str) {
        this.repository = collectionsRepository;
        this.shouldWrite = z;
        this.cacheName = str;
    }
}
