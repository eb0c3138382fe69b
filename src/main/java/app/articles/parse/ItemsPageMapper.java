/*
 * Maps one search response page. A non-empty "Items" array advances the SearchFeed offset and
 * fetches its articles. An empty or non-array "Items" sets hasMore and emits a single placeholder
 * item. A response without "Items" becomes an IOException error.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.feed.item.model.DividerFeedItem;
import app.feed.item.model.SpinnerFeedItem;

import java.io.IOException;
import java.util.ArrayList;


public class ItemsPageMapper implements io.reactivex.functions.Function {
    public final SearchFeed searchFeed;

    public ItemsPageMapper(SearchFeed searchFeed) {
        this.searchFeed = searchFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonObject jsonObject = ((JsonElement) obj).getAsJsonObject();
        io.reactivex.Observable pVar;
        if (jsonObject.has("Items")) {
            JsonElement jsonElement2 = jsonObject.get("Items");
            if (jsonElement2.isJsonArray() && jsonElement2.getAsJsonArray().size() > 0) {
                // The offset counts non-empty pages and is raised before the fetch starts.
                this.searchFeed.offset++;
                JsonArray asJsonArray = jsonElement2.getAsJsonArray();
                SearchFeed searchFeed = this.searchFeed;
                // SearchParams is an inner class, so the parameters are bound to this same
                // searchFeed.
                pVar = searchFeed.fetchArticles(asJsonArray, searchFeed.new SearchParams()).toObservable();
            } else {
                this.searchFeed.hasMore = true;
                ArrayList arrayList = new ArrayList<>();
                // An offset of 0 means no page has had results yet. For example, an empty first
                // response gives a SpinnerFeedItem, while an empty response after one full page
                // gives a DividerFeedItem.
                if (this.searchFeed.offset == 0) {
                    arrayList.add(new SpinnerFeedItem());
                } else {
                    arrayList.add(new DividerFeedItem());
                }
                pVar = new io.reactivex.internal.operators.observable.ObservableJust<>(arrayList);
            }
        } else {
            IOException e = new IOException("Something went wrong");
            pVar = io.reactivex.Observable.error(e);
        }
        return pVar;
    }
}
