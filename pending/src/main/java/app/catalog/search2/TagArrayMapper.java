package app.catalog.search2;

import c1.v.c.k;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import s1.c.d0.h;

public final class TagArrayMapper<T, R> implements h {
    public final TagSearchClient tagParser;
    public TagArrayMapper(TagSearchClient tagSearchClient) {
        this.tagParser = tagSearchClient;
    }

    /**
     * Accepts only a bare top-level array. Any other JSON gives an empty list rather than an
     * error.
     */
    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        k.e(jsonElement, "result");
        ArrayList arrayList = new ArrayList();
        if (jsonElement.isJsonArray()) {
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            TagSearchClient tagSearchClient = this.tagParser;
            k.d(asJsonArray, "arr");
            TagSearchClient.parseTags(tagSearchClient, asJsonArray, arrayList);
        }
        return arrayList;
    }
}
