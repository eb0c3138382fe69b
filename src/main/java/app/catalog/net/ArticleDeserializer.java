/*
 * Turns a Gson JsonElement into a SerializableMarker by writing the element back to JSON text and
 * reading that text with the Moshi adapter from MoshiHolder.MOSHI.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import java.io.IOException;

import app.xml.model.SerializableMarker;
import io.reactivex.functions.Function;
import java.util.Objects;

public final class ArticleDeserializer<T, R> implements Function {
    public static final ArticleDeserializer INSTANCE = new ArticleDeserializer<>();

    @Override
    public Object apply(Object obj) throws IOException {
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(jsonElement, "it");
        // The string form carries the Gson tree into Moshi's text-based fromJson, and a parse
        // failure surfaces from apply as IOException.
        return (SerializableMarker) MoshiHolder.MOSHI.adapter(SerializableMarker.class).fromJson(jsonElement.toString());
    }
}
