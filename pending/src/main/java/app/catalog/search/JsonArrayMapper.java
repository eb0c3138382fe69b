package app.catalog.search;

import com.google.gson.JsonElement;

import app.comments.CollectionList;

/**
 * Parses a JSON array into a collection list; input that is not an array makes getAsJsonArray
 * throw.
 */
public final class JsonArrayMapper<T, R> implements s1.c.d0.h {
    public static final JsonArrayMapper INSTANCE = new JsonArrayMapper();

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        c1.v.c.k.e(jsonElement, "it");
        return CollectionList.fromJson(jsonElement.getAsJsonArray(), true);
    }
}
