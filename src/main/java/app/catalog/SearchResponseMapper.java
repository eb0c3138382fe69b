/*
 * Turns an article search answer into a list of FeedItem objects for SearchRepository. Mode 0
 * handles the v2 answer with lower-case keys and also updates the repository's pageCount and
 * queryTokens. Mode 1 handles the older answer: it counts the page, collects the region ids of its
 * Items, loads those articles with a second, blocking request and parses them. In both modes an
 * item that fails to parse is logged and skipped.
 */
package app.catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.di.AppContainer;
import app.feed.item.model.FeedItem;
import app.feed.item.model.FeedItemParser;
import app.logging.LogRouter;
import app.search.SearchArticleParams;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;

public final class SearchResponseMapper<T, R> implements Function {
    /**
     * 0 selects the v2 answer format; 1 selects the older format; no other value is handled.
     */
    public final int mode;
    public final Object repository;

    public SearchResponseMapper(int i, Object obj) {
        super();
        this.mode = i;
        this.repository = obj;
    }

    @Override
    public final Object apply(Object jsResponse) {

        if (this.mode != 0) {
            switch (this.mode) {
                case 1:
                    JsonElement response = (JsonElement) jsResponse;
                    SearchRepository searchRepository = (SearchRepository) this.repository;
                    JsonObject jObject = response.getAsJsonObject();
                    // Counted before the answer is checked, so an answer without items still
                    // advances the page count.
                    searchRepository.pageCount++;
                    ArrayList contentObjects2 = new ArrayList();
                    // Region items carry no article data; the articles are loaded separately by their region ids
                    if (jObject.has("Items")) {
                        JsonElement contentObjects = jObject.get("Items");
                        if (contentObjects.isJsonArray()) {
                            JsonArray contentArray = contentObjects.getAsJsonArray();
                            if (contentArray.size() > 0) {
                                HashSet<String> regionIds = new HashSet<>();
                                Iterator<JsonElement> it = contentArray.iterator();
                                while (it.hasNext()) {
                                    JsonElement parsed = it.next();
                                    JsonObject jObject3 = parsed.getAsJsonObject();
                                    // Items without a RegionId, or with a JSON null one, are left
                                    // out of the second request.
                                    if (jObject3.get("RegionId") != null) {
                                        JsonElement regionElement = jObject3.get("RegionId");
                                        if (!regionElement.isJsonNull()) {
                                            String regionId = jObject3.get("RegionId").getAsString();
                                            // Id and Type are written into the answer's own item
                                            // objects as each region id is collected.
                                            jObject3.addProperty("Id", regionId);
                                            jObject3.addProperty("Type", Integer.valueOf(1));
                                            // A HashSet drops repeated region ids, so each article
                                            // is requested once.
                                            regionIds.add(regionId);
                                        }
                                    }
                                }
                                // Starts from the two preset search entries and adds a language
                                // key with a null value.
                                HashMap<String, String> query = new DefaultSearchParams();
                                query.put("language", null);
                                query.put("language", null);
                                AppContainer serviceLocator = AppContainer.getInstance();
                                Single<JsonElement> searchArticles3 = AppUtils.getArticles(serviceLocator.getSyncManager().getDefaultService(), regionIds, "search", query);
                                // blockingGet waits for the article request on the calling thread;
                                // in SearchRepository's chain that is an io thread.
                                JsonElement loadedData = (JsonElement) searchArticles3.subscribeOn(Schedulers.computation()).blockingGet();
                                // An answer without an Articles array, or with a JSON null one,
                                // falls through to the empty list.
                                if (loadedData != null) {
                                    JsonObject loadedDataJsonObject = loadedData.getAsJsonObject();
                                    if (loadedDataJsonObject.has("Articles")) {
                                        JsonElement articlesElement = loadedDataJsonObject.get("Articles");
                                        if (!articlesElement.isJsonNull()) {
                                            JsonArray articlesArray = loadedData.getAsJsonObject().get("Articles").getAsJsonArray();
                                            ArrayList loadedData2 = new ArrayList(articlesArray.size());
                                            Iterator<JsonElement> articles = articlesArray.iterator();
                                            while (articles.hasNext()) {
                                                JsonElement article = articles.next();
                                                loadedData2.add(article);
                                            }
                                            ArrayList items = new ArrayList(articlesArray.size());
                                            Iterator it2 = loadedData2.iterator();
                                            FeedItemParser jsonParser = new FeedItemParser();
                                            FeedItem item;
                                            while (it2.hasNext()) {
                                                JsonObject jsonObject = ((JsonElement) it2.next()).getAsJsonObject();
                                                // A parse error is logged under the SearchRepository
                                                // tag and only drops that one article.
                                                try {
                                                    item = jsonParser.parse(jsonObject);
                                                    if (item != null) {
                                                        items.add(item);
                                                    }
                                                } catch (Throwable th) {
                                                    LogRouter.broadcast.errorThrowable("SearchRepository", th);
                                                }
                                            }
                                            return items;
                                        }
                                    }
                                }
                            }
                            // An empty Items array, a non-array Items or a missing Items key all
                            // return the same empty list.
                            return contentObjects2;
                        }
                    }
                    return contentObjects2;
                default:
                    // Throwing null raises a NullPointerException for any mode other than 0 and 1.
                    throw null;
            }
        }
        JsonElement response2 = (JsonElement) jsResponse;
        SearchRepository searchRepository2 = (SearchRepository) this.repository;
        JsonObject jObject2 = response2.getAsJsonObject();
        ArrayList articles2 = new ArrayList();
        if (jObject2.has("continuationToken")) {
            JsonElement jsonElement2 = jObject2.get("continuationToken");
            // The next page position comes from the answer here instead of being counted up as in
            // mode 1.
            searchRepository2.pageCount = jsonElement2.getAsInt();
        }
        SearchArticleParams searchArticleParams = searchRepository2.searchArticleParams;
        // The query text is always the first token; the answer's queryTokens follow it, so with
        // query cat and tokens [cats] the list is [cat, cats].
        List queryList = CollectionsKt.mutableListOf(new String[]{searchArticleParams.params.getQuery()});
        if (jObject2.has("queryTokens")) {
            JsonElement jsonElement3 = jObject2.get("queryTokens");
            JsonArray queryArray = jsonElement3.getAsJsonArray();
            ArrayList tokens = new ArrayList(CollectionsKt.collectionSizeOrDefault(queryArray, 10));
            Iterator<JsonElement> it3 = queryArray.iterator();
            while (it3.hasNext()) {
                JsonElement token = it3.next();
                tokens.add(token.getAsString());
            }
            queryList.addAll(tokens);
        }
        // Replaced on every v2 answer; an answer without queryTokens leaves just the query text.
        searchRepository2.queryTokens = queryList;
        if (jObject2.has("items")) {
            JsonElement items2 = jObject2.get("items");
            if (items2.isJsonArray()) {
                JsonArray itemsArray = items2.getAsJsonArray();
                if (itemsArray.size() > 0) {
                    FeedItemParser parser = new FeedItemParser();
                    Iterator<JsonElement> it4 = items2.getAsJsonArray().iterator();
                    while (it4.hasNext()) {
                        JsonElement article2 = it4.next();
                        try {
                            // Items are parsed with parseBlock and its flag set to true, unlike
                            // mode 1, which uses parse.
                            FeedItem item2 = parser.parseBlock(article2.getAsJsonObject(), true);
                            if (item2 != null) {
                                articles2.add(item2);
                            }
                        } catch (Throwable th2) {
                            LogRouter.broadcast.errorThrowable("SearchRepository", th2);
                        }
                    }
                }
            }
            return articles2;
        }
        return articles2;
    }
}
