package app.catalog.net;

import c1.v.c.k;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

import java.io.IOException;

/**
 * Maps a JSON result to a FeaturedContentRecommendedResponse and rejects anything that is not an
 * object.
 */
public final class FeaturedContentMapper<T, R> implements s1.c.d0.h {
    public final j.h.a.l gson;

    public FeaturedContentMapper(j.h.a.l lVar) {
        this.gson = lVar;
    }

    @Override // s1.c.d0.h
    public Object apply(Object obj) throws IOException {
        JsonElement jsonElement = (JsonElement) obj;
        k.e(jsonElement, "result");
        // Arrays, primitives and JSON null all fail this check and end in the IOException below.
        if (jsonElement.isJsonObject()) {
            // The element is turned back into a string and parsed again by the injected converter.
            return (FeaturedContentRecommendedResponse) this.gson.fromJson(jsonElement.toString());
        }
        throw new IOException("Invalid non-JSON response");
    }
}
