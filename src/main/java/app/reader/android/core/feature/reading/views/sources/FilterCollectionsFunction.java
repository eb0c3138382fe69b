/*
 * Turns the collections JSON array into Collection objects, keeps the ones to show, marks which
 * are selected and returns them sorted; a response that is not a JSON array makes getAsJsonArray
 * throw.
 */
package app.reader.android.core.feature.reading.views.sources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.functions.Function;

public final class FilterCollectionsFunction implements Function {

    public final CollectionSource source;
    public final boolean includeAll;

    public FilterCollectionsFunction(final CollectionSource source, final boolean includeAll) {
        this.source = source;
        this.includeAll = includeAll;
    }

    @Override
    public Object apply(Object value) {
        CollectionSource source = this.source;
        boolean includeAll = this.includeAll;
        JsonArray list = ((JsonElement) value).getAsJsonArray();
        List<Collection> result = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {
            Collection collection = new Collection(list.get(i).getAsJsonObject());
            // A null selectedIds means no collection counts as selected.
            boolean isSelected = source.selectedIds != null && source.selectedIds.contains(collection.id);
            // Without includeAll, only collections of type 2, selected ones and the read-later
            // collection are kept.
            if (includeAll || collection.type == 2 || isSelected || collection.isReadLater()) {
                result.add(collection);
                collection.isSelected = isSelected;
            }
        }
        // Collections.sort is stable, so this case-sensitive name order only survives where
        // CollectionOrder sees a tie, such as two names that are equal ignoring case.
        Collections.sort(result, ByNameComparator.BY_NAME);
        Collections.sort(result, new CollectionSource.CollectionOrder());
        return result;
    }
}
