/*
 * RxJava mapper for responses whose top level is a JSON array of tags. It parses each entry into
 * an Interest through TagSearchClient.parseTags.
 */
package app.catalog.search2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import io.reactivex.functions.Function;
import java.util.Objects;

public final class TagArrayMapper<T, R> implements Function {
    public final TagSearchClient tagParser;
    public TagArrayMapper(TagSearchClient tagSearchClient) {
        this.tagParser = tagSearchClient;
    }

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(jsonElement, "result");
        ArrayList arrayList = new ArrayList();
        // Any response that is not an array gives an empty list. Malformed entries inside the
        // array are skipped by parseTags rather than reported.
        if (jsonElement.isJsonArray()) {
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            TagSearchClient tagSearchClient = this.tagParser;
            Objects.requireNonNull(asJsonArray, "arr");
            TagSearchClient.parseTags(tagSearchClient, asJsonArray, arrayList);
        }
        return arrayList;
    }
}
