/*
 * Turns an opinion-articles response into the next page of feed items for an OpinionFeed, and
 * moves that feed's startIndex forward or ends it. It reads the ArticleIds array and hands the ids
 * to the feed's fetchArticles with the opinion query params.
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

public class ArticleIdsMapper implements Function {
    public final OpinionFeed feed;

    public ArticleIdsMapper(OpinionFeed opinionFeed) {
        this.feed = opinionFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        if (asJsonObject.has("ArticleIds")) {
            JsonElement jsonElement = asJsonObject.get("ArticleIds");
            if (jsonElement.isJsonArray()) {
                JsonArray asJsonArray = jsonElement.getAsJsonArray();
                // An empty id list ends the feed: startIndex -1 makes isExhausted true, and a
                // single divider item closes the list.
                if (asJsonArray.size() == 0) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new DividerFeedItem());
                    OpinionFeed opinionFeed = this.feed;
                    opinionFeed.startIndex = -1;
                    return new SingleJust<>(arrayList);
                }
                OpinionFeed opinionFeed2 = this.feed;
                // Advances by the number of ids received, e.g. startIndex 21 with 20 ids becomes
                // 41 for the next request.
                opinionFeed2.startIndex += (long) asJsonArray.size();
                OpinionFeed opinionFeed3 = this.feed;
                return opinionFeed3.fetchArticles(asJsonArray, new OpinionQueryParams(opinionFeed3));
            }
        }
        // Reached when ArticleIds is absent or is not an array.
        return new SingleError<>(Functions.justCallable(new IOException("Something went wrong")));
    }
}
