/*
 * Turns an array of JSON results into a map from each collection id to the set of SectionItems
 * parsed from that result's "collections" array. Ids and results are paired purely by position:
 * the n-th id taken from the set goes with results[n]. For ids {a, b}, results[0] fills the entry
 * for a.
 */
package app.catalog.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.comments.SectionItem;
import io.reactivex.functions.Function;

public class CollectionsMapper implements Function {
    public final Set ids;

    public CollectionsMapper(Set set) {
        this.ids = set;
    }

    @Override
    public Object apply(Object o) throws Exception {
        Object[] results = (Object[]) o;
        HashMap<String, HashSet<SectionItem>> collectionMap = new HashMap<>(this.ids.size());

        // results are in the same order as the ids
        int index = 0;
        for (Object collectionId : this.ids) {
            int i = index++;

            JsonElement item = (JsonElement) results[i];
            // Each result must be an object that has a "collections" array, or get returns null
            // and the call throws.
            JsonArray items = item.getAsJsonObject().get("collections").getAsJsonArray();

            HashSet<SectionItem> collections = new HashSet<>(items.size());
            for (int j = 0; j < items.size(); j++) {
                JsonElement jsonElement = items.get(j);
                SectionItem section = new SectionItem(jsonElement.getAsJsonObject());
                collections.add(section);
            }

            collectionMap.put((String) collectionId, collections);
        }
        return collectionMap;
    }
}
