/*
 * A consumer that ignores its input and drops the source's cached collections JSON, so the next
 * loadCollections call fetches from the API again.
 */
package app.reader.android.core.feature.reading.views.sources;

import io.reactivex.functions.Consumer;

public final class ClearCachedJsonAction implements Consumer {

    public final CollectionSource source;

    public ClearCachedJsonAction(CollectionSource source) {
        this.source = source;
    }

    @Override
    public void accept(Object value) {
        source.cachedJson = null;
    }
}
