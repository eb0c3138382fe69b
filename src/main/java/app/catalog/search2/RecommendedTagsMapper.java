/*
 * RxJava mapper that takes the recommendedTags array out of a JSON response and parses it into
 * Interest objects through TagSearchClient.parseTags.
 */
package app.catalog.search2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import io.reactivex.functions.Function;
import java.util.Objects;

public final class RecommendedTagsMapper<T, R> implements Function {
    public final TagSearchClient tagParser;
    public RecommendedTagsMapper(TagSearchClient tagSearchClient) {
        this.tagParser = tagSearchClient;
    }

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(jsonElement, "result");
        // Each call builds a fresh list and returns it even when nothing matches, so callers get
        // an empty list rather than null.
        ArrayList arrayList = new ArrayList();
        // A response that is not an object, or one without recommendedTags, yields the empty list.
        // A recommendedTags value that is not an array makes getAsJsonArray throw.
        if (jsonElement.isJsonObject()) {
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            if (asJsonObject.has("recommendedTags")) {
                JsonElement recommendedTags = asJsonObject.get("recommendedTags");
                Objects.requireNonNull(recommendedTags, "obj.get(\"recommendedTags\")");
                JsonArray asJsonArray = recommendedTags.getAsJsonArray();
                TagSearchClient tagSearchClient = this.tagParser;
                Objects.requireNonNull(asJsonArray, "arr");
                TagSearchClient.parseTags(tagSearchClient, asJsonArray, arrayList);
            }
        }
        return arrayList;
    }
}
