/*
 * Turns a similar-articles response into the next page of feed items. It reads the Items array,
 * advances the feed's offset, and on the first page has ListHeaderAdder put the source article at
 * the top.
 */
package app.articles.parse;

import app.feed.item.model.DividerFeedItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.operators.single.SingleJust;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class ItemsResponseMapper implements Function {
    public final SimilarArticlesFeed feed;

    public ItemsResponseMapper(SimilarArticlesFeed similarArticlesFeed) {
        this.feed = similarArticlesFeed;
    }

    @Override
    public final Object apply(Object obj) {
        SimilarArticlesFeed similarArticlesFeed = this.feed;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(similarArticlesFeed);
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject.has("Items")) {
            JsonElement jsonElement2 = asJsonObject.get("Items");
            if (jsonElement2.isJsonArray()) {
                JsonArray asJsonArray = jsonElement2.getAsJsonArray();
                // An empty page marks the feed loaded and returns just a divider.
                if (asJsonArray.size() == 0) {
                    similarArticlesFeed.loaded = true;
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new DividerFeedItem());
                    return new SingleJust<>(arrayList);
                }
                int i = similarArticlesFeed.offset;
                // The first page is recognised by offset 0, read before offset is moved.
                boolean z = i == 0;
                // Offset grows by the page size plus one, e.g. from 0 with 10 items it becomes 11,
                // then 22 after another 10.
                int size = similarArticlesFeed.offset + asJsonArray.size() + 1;
                similarArticlesFeed.offset = size;
                return similarArticlesFeed.fetchArticles(asJsonArray, similarArticlesFeed.createParams()).doOnSuccess(new ListHeaderAdder(similarArticlesFeed, z));
            }
        }
        // Reached when Items is missing or is not an array.
        return new SingleError<>(Functions.justCallable(new IOException("Something went wrong")));
    }
}
