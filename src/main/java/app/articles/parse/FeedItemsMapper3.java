/*
 * Turns one page of a profile feed response into feed items. An empty "FeedItems" array ends
 * paging with a single DividerFeedItem. A non-empty one stores the response's "Token" as the next
 * page token on the ProfileFeed and hands the array to fetchArticles. A response without an array
 * under "FeedItems" becomes an IOException error.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.feed.item.model.DividerFeedItem;

import java.io.IOException;
import java.util.ArrayList;


public class FeedItemsMapper3 implements io.reactivex.functions.Function {
    public final FeedPageRequester requester;

    public FeedItemsMapper3(FeedPageRequester feedPageRequester) {
        this.requester = feedPageRequester;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonObject jsonObject = ((JsonElement) obj).getAsJsonObject();
        if (jsonObject.has("FeedItems")) {
            JsonElement jsonElement2 = jsonObject.get("FeedItems");
            if (jsonElement2.isJsonArray()) {
                JsonArray asJsonArray = jsonElement2.getAsJsonArray();
                // An empty page sets loading on the profile feed and emits only a divider, so
                // nothing is fetched for it.
                if (asJsonArray.size() == 0) {
                    this.requester.profileFeed.loading = true;
                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(new DividerFeedItem());
                    return new io.reactivex.internal.operators.single.SingleJust<>(arrayList);
                }
                // The token is saved before the fetch, so the next request continues after this
                // page.
                this.requester.profileFeed.pageToken = jsonObject.get("Token").getAsString();
                ProfileFeed profileFeed = this.requester.profileFeed;
                return profileFeed.fetchArticles(asJsonArray, new ProfileQueryParams(profileFeed));
            }
        }
        IOException e = new IOException("Something went wrong");
        return io.reactivex.Single.error(e);
    }
}
