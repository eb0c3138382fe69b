/*
 * A SizedList of Collection objects that is either copied from an existing collection or parsed
 * from a JSON array. parseCollections wraps each array element as a Collection, optionally drops
 * those whose type is 1, and sorts the result with CollectionSource.CollectionOrder before
 * returning it.
 */
package app.comments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.reader.android.core.feature.reading.views.sources.CollectionSource;

import java.util.Collections;
import java.util.Iterator;

public class CollectionList extends SizedList<Collection> {
    public String filter = "";

    public static CollectionList parseCollections(JsonArray jsonArray, boolean excludeTypeOne) {
        // Capacity and total count are both the array size before any filtering, so the total
        // passed here can exceed the number of items kept; a null array yields an empty sorted
        // list.
        CollectionList collectionList = new CollectionList(jsonArray != null ? jsonArray.size() : 0, jsonArray != null ? jsonArray.size() : 0);
        if (jsonArray != null) {
            Iterator<JsonElement> it = jsonArray.iterator();
            while (true) {
                // isTypeOne is reset to true on every pass and cleared only when exclusion is on
                // and the type is not 1, so with excludeTypeOne false every element is added.
                boolean isTypeOne = true;
                if (!it.hasNext()) {
                    break;
                }
                Collection collection = new Collection(it.next().getAsJsonObject());
                // Collections of type 1 are left out when requested.
                if (excludeTypeOne) {
                    if (collection.type != 1) {
                        isTypeOne = false;
                    }
                    if (isTypeOne) {
                        continue;
                    }
                }
                collectionList.add(collection);
            }
        }
        Collections.sort(collectionList, new CollectionSource.CollectionOrder());
        return collectionList;
    }

    /**
     * Copies the given items, passing their count as both capacity and total count.
     */
    public CollectionList(java.util.Collection<Collection> collection) {
        super(collection.size(), collection.size());
        addAll(collection);
    }

    public CollectionList(int capacity, int totalCount) {
        super(capacity, totalCount);
    }
}
