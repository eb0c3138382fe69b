/*
 * Converts a JsonElement into a Document by turning it back into JSON text and parsing that with
 * the Moshi adapter given at construction. Arrays, primitives and JSON null raise IOException. The
 * adapter must produce a Document, or the cast fails.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.publications.model.Document;

import java.io.IOException;
import io.reactivex.functions.Function;
import com.squareup.moshi.JsonAdapter;

public final class DocumentParser<T, R> implements Function {
    public final JsonAdapter noNullGson;

    public DocumentParser(JsonAdapter adapter) {
        this.noNullGson = adapter;
    }

    @Override
    public Object apply(Object obj) throws IOException {
        JsonElement jsonElement = (JsonElement) obj;
        if (jsonElement.isJsonObject()) {
            Object obj2 = this.noNullGson.fromJson(jsonElement.toString());
            return (Document) obj2;
        }
        throw new IOException("Invalid non-JSON response");
    }
}
