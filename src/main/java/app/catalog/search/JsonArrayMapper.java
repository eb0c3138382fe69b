/*
 * Shared stateless Function that parses a Gson JsonElement holding an array into a CollectionList.
 */
package app.catalog.search;

import io.reactivex.functions.Function;
import java.util.Objects;
import com.google.gson.JsonElement;

import app.comments.CollectionList;

public final class JsonArrayMapper<T, R> implements Function {
    public static final JsonArrayMapper INSTANCE = new JsonArrayMapper();

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(jsonElement, "it");
        // getAsJsonArray throws IllegalStateException when the element is not a JSON array.
        return CollectionList.parseCollections(jsonElement.getAsJsonArray(), true);
    }
}
