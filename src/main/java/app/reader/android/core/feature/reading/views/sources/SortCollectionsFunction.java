/*
 * Sorts collections by CollectionOrder into a new ArrayList, so the input list, which may be
 * unmodifiable, is never changed.
 */
package app.reader.android.core.feature.reading.views.sources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Function;

public final class SortCollectionsFunction implements Function {

    public static final SortCollectionsFunction INSTANCE = new SortCollectionsFunction();

    @Override
    public Object apply(Object value) {
        List collections = (List) value;
        collections = new ArrayList<>(collections);
        Collections.sort(collections, new CollectionSource.CollectionOrder());
        return collections;
    }
}
