/*
 * Shared parser that turns a JSON object into a BookPagedResult through the shared Moshi instance,
 * after turning the element back into text. Any non-object element raises IOException.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import app.books.BookPagedResult;

import java.io.IOException;
import io.reactivex.functions.Function;

public final class JsonObjectParser<T, R> implements Function {
    public static final JsonObjectParser INSTANCE = new JsonObjectParser<>();

    @Override
    public Object apply(Object obj) throws IOException {
        JsonElement jsonElement = (JsonElement) obj;
        if (jsonElement.isJsonObject()) {
            return (BookPagedResult) MoshiHolder.MOSHI.adapter(BookPagedResult.class).fromJson(jsonElement.toString());
        }
        throw new IOException("Invalid non-JSON response");
    }
}
