/*
 * Maps a raw JSON response to a CollectionList; the element must be a JSON array, or
 * getAsJsonArray throws and the stream fails.
 */
package app.collections.articles;

import app.comments.CollectionList;

import com.google.gson.JsonElement;

public final class CollectionsMapper<T, R> implements io.reactivex.functions.Function {
    /**
     * Holds no state, so one shared instance serves every stream.
     */
    public static final CollectionsMapper INSTANCE = new CollectionsMapper();

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        return CollectionList.parseCollections(jsonElement.getAsJsonArray(), true);
    }
}
