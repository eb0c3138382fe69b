/*
 * Turns one page response of a paged feed into a Single of feed items. It either records the next
 * page token and fetches that page's articles, or marks the feed loaded when the page is empty.
 */
package app.articles.parse;

import app.feed.item.model.DividerFeedItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import java.io.IOException;
import java.util.ArrayList;

public final class ArticlesPageMapper implements Function {
    public final AbstractPagedFeed provider;

    public ArticlesPageMapper(AbstractPagedFeed articlesFeed) {
        this.provider = articlesFeed;
    }

    @Override
    public final Object apply(Object obj) {
        AbstractPagedFeed articlesFeed = this.provider;
        JsonElement jsonResponse = (JsonElement) obj;
        JsonObject responseObj = jsonResponse.getAsJsonObject();
        if (responseObj.has("Articles")) {
            JsonElement articlesEl = responseObj.get("Articles");
            if (articlesEl.isJsonArray()) {
                JsonArray articlesArray = articlesEl.getAsJsonArray();
                // An empty page sets loaded and yields a single divider item as the end of the
                // feed.
                if (articlesArray.size() == 0) {
                    articlesFeed.loaded = true;
                    ArrayList items = new ArrayList();
                    items.add(new DividerFeedItem());
                    return Single.just(items);
                }
                // The token is stored before the fetch so the next page request starts from it.
                JsonElement jsonTokenObj = responseObj.get("Token");
                articlesFeed.pageToken = jsonTokenObj.getAsString();
                return articlesFeed.fetchArticles(articlesArray, articlesFeed.createParams());
            }
        }
        // A response without an "Articles" array becomes an IOException error.
        Exception exc = new IOException("Something went wrong");
        return Single.error(exc);
    }
}
