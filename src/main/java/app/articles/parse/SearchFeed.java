/*
 * Runs article searches for a SearchQuery. When the new search is enabled and the billing client
 * reports no selected reachable item, createSource pages the search API 20 results at a time from
 * offset and maps them with ItemsPageMapper; otherwise it loads through CachedArticlesLoader.
 * fetchArticles turns search hits into article ids by region id, fetches those articles, and maps
 * the response's "Articles" array to feed items.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.SearchRequests;
import app.catalog.net.SortOrder;
import app.view.util.AppUtils;
import app.di.AppContainer;
import app.feed.item.model.FeedItem;
import app.search.SearchQuery;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SearchFeed extends AbstractFeedProvider {

    public final SearchQuery searchParams;
    public int offset;
    public boolean hasMore;

    public SearchFeed(Service service, SearchQuery params) {
        super(service);
        searchParams = params;

    }

    @Override
    public Single<List<FeedItem>> fetchArticles(JsonArray articles, HashMap<String, String> params) {
        HashSet<String> articleIds = new HashSet<>();
        for (JsonElement el : articles) {
            JsonObject obj = el.getAsJsonObject();
            // Hits with a missing or JSON-null RegionId are skipped and get no Id or Type.
            if (obj.get("RegionId") == null || obj.get("RegionId").isJsonNull()) {
                continue;
            }
            String regionId = obj.get("RegionId").getAsString();
            // Each kept hit is rewritten in place with Id set to its region id and Type 1;
            // repeated region ids collapse into one id in the set.
            obj.addProperty("Id", regionId);
            obj.addProperty("Type", 1);
            articleIds.add(regionId);
        }
        return mapToFeedItems(fetchArticlesByIds(articleIds, params)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonElement, JsonArray>() {
                    @Override
                    public JsonArray apply(JsonElement jsonElement) throws Exception {
                        // Only the fetched response's "Articles" array reaches mapToFeedItems.
                        return jsonElement.getAsJsonObject().get("Articles").getAsJsonArray();
                    }
                }));
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        if (AppUtils.isNewSearchEnabled()
                && !AppContainer.getInstance().getBillingClient().hasSelectedReachable()) {
            return SearchRequests.searchArticles(searchParams, 20, offset, SortOrder.Relevance)
                    .retry(3L)
                    .subscribeOn(Schedulers.io())
                    .flatMapObservable(new ItemsPageMapper(this));
        }
        return Observable.fromCallable(new CachedArticlesLoader(this));
    }

    @Override
    public HashMap<String, String> createParams() {
        return new SearchParams();
    }

    @Override
    public boolean isExhausted() {
        return hasMore;
    }

    @Override
    public void reset() {
        // Clearing both fields makes the next source start at the first 20 results.
        hasMore = false;
        offset = 0;
    }

    @Override
    public String getSectionName() {
        return "search";
    }

    public class SearchParams extends HashMap<String, String> {
        public SearchParams() {
            // Sent as extra request params: socialInfoArticles with an empty value and comment set
            // to LatestByAll.
            put("socialInfoArticles", "");
            put("comment", "LatestByAll");
        }
    }
}
