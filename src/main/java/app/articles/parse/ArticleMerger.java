/*
 * Fills in missing article data in a top-news item array from a response of full articles, then
 * caches the array and returns it. apply indexes the response's "Articles" entries by "Id". It
 * then gives every item of type 1 whose "data" is absent or JSON null, and whose "id" matches an
 * entry, that full article as its "data". The array is changed in place and saved through the
 * owner at the stored position.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Objects;

public final class ArticleMerger implements io.reactivex.functions.Function<JsonElement, JsonArray> {
    public final JsonArray articles;
    public final TopNewsFeedProvider owner;
    public final int position;

    public ArticleMerger(TopNewsFeedProvider owner, JsonArray jsonArray, int position) {
        this.owner = owner;
        this.articles = jsonArray;
        this.position = position;
    }

    @Override
    public final JsonArray apply(JsonElement jsonElement) throws Exception {
        TopNewsFeedProvider topNewsFeedProvider = this.owner;
        JsonArray jsonArray = this.articles;
        int position = this.position;
        Objects.requireNonNull(topNewsFeedProvider);
        JsonElement extraArticles = jsonElement.getAsJsonObject().get("Articles");
        if (extraArticles.isJsonArray()) {
            JsonArray articles = extraArticles.getAsJsonArray();
            if (articles.size() > 0) {
                // Keyed by the response's "Id" (capitalised), while the items use "id"; a repeated
                // Id keeps its last article. Example: response ids A and B, items [A type 1
                // without data, B type 2] gives data only to A.
                HashMap hashMap = new HashMap(articles.size());
                for (JsonElement article : articles) {
                    hashMap.put(article.getAsJsonObject().get("Id").getAsString(), article);
                }
                for (JsonElement jsonElement2 : jsonArray) {
                    JsonObject articleEl = jsonElement2.getAsJsonObject();
                    String id = articleEl.get("id").getAsString();
                    int type = articleEl.get("type").getAsInt();
                    JsonElement data = articleEl.get("data");
                    // Items that already carry data, or whose id has no match, are left as they
                    // are.
                    if (type == 1 && ((data == null || data.isJsonNull()) && hashMap.containsKey(id))) {
                        articleEl.add("data", (JsonElement) hashMap.get(id));
                    }
                }
            }
        }
        // The cache write also runs when "Articles" was not an array or was empty, so the unmerged
        // array is saved too.
        topNewsFeedProvider.saveToCache(jsonArray, position, 0);
        return jsonArray;
    }
}
