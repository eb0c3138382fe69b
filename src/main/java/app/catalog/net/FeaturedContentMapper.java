/*
 * Maps a Gson JSON element to a featured-content recommendation response. It writes the element
 * back out as JSON text and parses that text with the supplied Moshi adapter.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

import java.io.IOException;
import io.reactivex.functions.Function;
import java.util.Objects;
import com.squareup.moshi.JsonAdapter;

public final class FeaturedContentMapper<T, R> implements Function {
    public final JsonAdapter gson;

    public FeaturedContentMapper(JsonAdapter lVar) {
        this.gson = lVar;
    }

    @Override // Function
    public Object apply(Object obj) throws IOException {
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(jsonElement, "result");
        // Only JSON objects are accepted; arrays, primitives and JSON null are rejected with
        // IOException, which the stream reports as an error.
        if (jsonElement.isJsonObject()) {
            return (FeaturedContentRecommendedResponse) this.gson.fromJson(jsonElement.toString());
        }
        throw new IOException("Invalid non-JSON response");
    }
}
