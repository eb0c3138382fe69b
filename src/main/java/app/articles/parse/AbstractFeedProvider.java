/*
 * Turns JSON article arrays from a service into FeedItem lists with RxJava. fetchArticles collects
 * type 1 entries that lack embedded data and fetches them by id. It splices the fetched data back
 * into the same array and parses the result with FeedItemParser. load chains a subclass's
 * createSource through FeedResultHandler, attachRelated and FeedItemCollector. Subclasses supply
 * the section name, source, reset and exhaustion rules, while the items and savedArticles lists
 * are shared state that removeById and the helper mappers read and change.
 */
package app.articles.parse;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.item.model.FeedItemParser;
import app.feed.item.model.SectionItem;
import app.issue.layout.Article;
import app.issue.layout.IssueInfo;
import app.view.util.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class AbstractFeedProvider {
    public Service service;
    public String language;
    /**
     * attachRelated calls onArticleReady on each listener for every article item that passes
     * through it.
     */
    public List<ArticleListener> listeners = new ArrayList<>();
    public List<FeedItem> items;
    public List<Article> savedArticles;
    /**
     * notifyProgress calls this with the article array and two integer flags; fetchArticles passes
     * 1 and 0 once fetched data has been merged.
     */
    public io.reactivex.functions.Function3<JsonArray, Integer, Integer, kotlin.Unit> progressListener;

    public AbstractFeedProvider(Service service) {
        items = new ArrayList<>();
        savedArticles = new ArrayList<>();

        this.service = service;
    }

    public void addItems(List<FeedItem> feedItems) {
        items.addAll(feedItems);
    }

    /**
     * When a fetch is needed, fetchArticlesByIds adds a "language" entry to params, so the
     * caller's map is changed.
     */
    public Single<List<FeedItem>> fetchArticles(final JsonArray articles, HashMap<String, String> params) {
        Single<JsonArray> source;

        // find ids of articles we need to pull from server
        final HashSet<String> ids = new HashSet<>();

        // The HashSet keeps each id once, so an article listed twice is requested only once.
        Iterator<JsonElement> iterator = articles.iterator();
        JsonObject article;
        while (iterator.hasNext()) {
            article = iterator.next().getAsJsonObject();

            String id = getId(article);
            int type = getType(article);
            JsonObject titleData = AppUtils.getFirstJsonObject(article, "Data", "data");
            // type 1 entries are articles; those without embedded data are loaded by id
            if (type == 1 && titleData == null) {
                ids.add(id);
            }
        }

        // When every entry already has data, nothing is requested and the array goes through
        // CacheArrayCallable instead.
        if (ids.size() == 0) {
            source = Single.fromCallable(new CacheArrayCallable(this, articles));
        } else {
            Single<JsonElement> single = fetchArticlesByIds(ids, params);

            // The request runs on the io scheduler, and the map merges the response into the
            // original array in place, so the array returned is the same object that was passed
            // in.
            source = single.subscribeOn(Schedulers.io())
                    .map(new Function<JsonElement, JsonArray>() {
                        @Override
                        public JsonArray apply(JsonElement jsonElement) throws Exception {
                            JsonElement element = jsonElement.getAsJsonObject().get("Articles");
                            if (element.isJsonArray()) {
                                JsonArray array = element.getAsJsonArray();

                                if (array.size() > 0) {
                                    // Response articles are indexed by "Id" so each original entry
                                    // needs one lookup; for example, a response with ids a and b
                                    // gives a two-entry map, and an original type 1 entry with id
                                    // b and no Data receives the b object as its "Data".
                                    HashMap<String, JsonElement> idArticle = new HashMap<>(array.size());
                                    for (JsonElement elem : array) {
                                        idArticle.put(elem.getAsJsonObject().get("Id").getAsString(), elem);
                                    }

                                    for (JsonElement elem : articles) {
                                        JsonObject article = elem.getAsJsonObject();

                                        String id = getId(article);

                                        // Only the capitalized "Data" key is checked here, and
                                        // entries whose id the server did not return stay without
                                        // data.
                                        if (getType(article) == 1 && (!article.has("Data") || article.get("Data").isJsonNull()) && idArticle.containsKey(id)) {
                                            JsonElement realArticle = idArticle.get(id);
                                            article.add("Data", realArticle);
                                        }
                                    }
                                }
                            }

                            // Only the fetch path reports progress, after merging; the
                            // CacheArrayCallable path does not call it here.
                            notifyProgress(articles, 1, 0);
                            return articles;
                        }
                    });
        }

        return mapToFeedItems(source);
    }

    /**
     * Parsing runs inside map, so it happens on whatever thread the source emits on.
     */
    public Single<List<FeedItem>> mapToFeedItems(Single<JsonArray> source) {
        FeedItemParser parser = new FeedItemParser();

        return source.map(new ArticleListMapper(parser));
    }

    /**
     * Writes the provider's language into the given map before the request, replacing any earlier
     * "language" value.
     */
    public Single<JsonElement> fetchArticlesByIds(Set<String> ids, HashMap<String, String> params) {
        params.put("language", language);

        return AppUtils.loadArticlesByIds(service, ids, getSectionName(), params);
    }

    public abstract String getSectionName();

    public abstract boolean isExhausted();

    public void setService(Service service) {
        this.service = service;
    }

    public void release() {

    }

    /**
     * Removes the first match only: an article item whose display title equals id, which is also
     * dropped from savedArticles, or a section item whose bookmark id equals id. The break after
     * remove(i) means the index shift never affects a later check.
     */
    public void removeById(String id) {
        for (int i = 0; i < items.size(); i++) {
            FeedItem item = items.get(i);
            if (item instanceof ArticleFeedItem) {
                Article article = ((ArticleFeedItem) item).article;
                if (id.equals(article.getDisplayTitle())) {
                    savedArticles.remove(article);

                    items.remove(i);
                    break;
                }
            }

            if (item instanceof SectionItem) {
                if (((SectionItem) item).userInfo.bookmarkId.equals(id)) {
                    items.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Accepts "Id" or "id"; the capitalized key wins when both are present.
     */
    public final String getId(JsonObject article) {
        return article.get(!article.has("Id") ? "id" : "Id").getAsString();
    }

    /**
     * Uses the same key rule as getId, and getAsInt requires a numeric value.
     */
    public final int getType(JsonObject article) {
        return article.get(!article.has("Type") ? "type" : "Type").getAsInt();
    }

    public abstract void reset();

    public abstract Observable<List<FeedItem>> createSource();

    /**
     * FeedResultHandler runs first, then attachRelated may fetch related articles, and
     * FeedItemCollector receives the final list.
     */
    public Observable<List<FeedItem>> load() {
        Observable<List<FeedItem>> source = createSource();
        Observable<List<FeedItem>> mappedSource = source
                .map(new FeedResultHandler(this))
                .flatMap(items -> attachRelated((List<FeedItem>) items))
                .map(new FeedItemCollector(this, true));

        return mappedSource;
    }

    public HashMap<String, String> createParams() {
        return new HashMap<>();
    }

    public List<Article> getSavedArticles() {
        return savedArticles;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    /**
     * Requests only related articles that are not yet present: an issue id in feedItems is
     * collected when no sub-article has it as its title. For example, feedItems x and y with one
     * sub-article titled x add only y.
     */
    public Observable<List<FeedItem>> attachRelated(List<FeedItem> items) {
        HashSet<String> ids = new HashSet<>();
        for (FeedItem item : items) {
            if (item instanceof ArticleFeedItem) {
                Article article = ((ArticleFeedItem) item).article;

                for (ArticleListener l : listeners) {
                    l.onArticleReady(article);
                }

                // feedItems are scanned only when subArticles exists, but listeners are notified
                // for every article.
                if (article.subArticles != null) {
                    for (IssueInfo issueInfo : article.feedItems) {
                        boolean notFound = true;

                        List<Article> list = article.subArticles;
                        if (list != null) {
                            for (Article t : list) {
                                if (issueInfo.issueId.equals(t.title)) {
                                    notFound = false;
                                    break;
                                }
                            }
                        }

                        if (notFound) {
                            ids.add(issueInfo.issueId);
                        }
                    }
                }
            }
        }

        // A request is made only when ids were collected and the device is online; otherwise the
        // items pass on unchanged.
        if (!(ids.isEmpty() || !AppUtils.isOnline())) {
            return fetchArticlesByIds(ids, createParams())
                    .map(new FeedArticleMerger(this, items))
                    .toObservable();
        } else {
            return Observable.just(items);
        }
    }

    /**
     * Listener exceptions are printed and swallowed so that progress reporting does not fail the
     * load.
     */
    public void notifyProgress(JsonArray source, int cacheType, int articleType) {
        if (progressListener != null) {
            try {
                progressListener.apply(source, cacheType, articleType);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns true whether or not the article was in the list.
     */
    public boolean removeSavedArticle(Article article) {
        savedArticles.remove(article);

        return true;
    }
}
