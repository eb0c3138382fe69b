package app.catalog.net;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.publications.model.Document;

import java.io.IOException;

/**
 * Deserializes a JSON object into a Document using the supplied adapter. Non-object input throws
 * IOException.
 */
public final class DocumentParser<T, R> implements s1.c.d0.h {
    public final j.h.a.l noNullGson;

    public DocumentParser(j.h.a.l adapter) {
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
