/*
 * Parses a JSON array into a List of BookGenre. It turns the element back into text and reads it
 * with a list adapter from the shared MoshiHolder.MOSHI instance. An object, a primitive or JSON
 * null raises IOException instead.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import app.books.BookGenre;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import io.reactivex.functions.Function;

public final class JsonListParser<T, R> implements Function {
    public static final JsonListParser INSTANCE = new JsonListParser<>();

    @Override
    public Object apply(Object obj) throws IOException {
        JsonElement jsonElement = (JsonElement) obj;
        if (jsonElement.isJsonArray()) {
            ParameterizedType type = Types.newParameterizedType(List.class, BookGenre.class);
            return (List) MoshiHolder.MOSHI.adapter(type).fromJson(jsonElement.toString());
        }
        throw new IOException("Invalid non-JSON response");
    }
}
