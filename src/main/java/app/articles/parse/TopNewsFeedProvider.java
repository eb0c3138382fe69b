/*
 * Loads pages of home feed items from the network, or from a file cache when offline. createSource
 * and loadLatest both go through loadSection, which on a first online load tries the last saved
 * start token before using the given page token. Article arrays passed to notifyProgress are
 * written by saveToCache, which appends them to or prepends them to one of two private files.
 * reset clears the paging tokens, sections and end flag so that loading can start over.
 */
package app.articles.parse;

import android.content.Context;
import android.content.SharedPreferences;
import app.catalog.net.HomefeedRequests;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.io.FileUtils;
import app.view.util.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class TopNewsFeedProvider extends PagedFeedProvider {
    public String editionCode;
    public HomeFeedSection featuredSection;
    public boolean hasMore;
    public HomeFeedSection latestSection;
    public HomeFeedSection topSection;
    public PageSelector feedCache;
    public boolean endReached;
    public String pageToken;
    public String startToken;

    public TopNewsFeedProvider(String editionCode) {
        super(AppContainer.getInstance().getSyncManager().getDefaultService());

        this.editionCode = editionCode;

        feedCache = ((AppComponent2) AppContainer.getInstance().graph).sessionRepository.get();
    }

    /**
     * isNew 0 selects "homefeed_cache" and any other value selects "related_stories_cache". With
     * type 1 the new articles go after the stored ones, otherwise before them. For example, stored
     * [a] and new [b] give [a, b] for type 1 and [b, a] for any other type.
     */
    public void saveToCache(JsonArray articles, int type, int isNew) throws IOException {
        String name = isNew == 0 ? "homefeed_cache" : "related_stories_cache";

        FileInputStream openFileInput = null;

        // A missing file makes openFileInput throw; the exception is ignored and the file is then
        // written with only the new articles.
        try {
            openFileInput = AppContainer.getInstance().appContext.openFileInput(name);
        } catch (Exception ignore) {

        }

        JsonArray additional = new JsonArray();

        if (openFileInput != null) {
            String ret = FileUtils.readText(openFileInput).toString();
            JsonArray fromFile = new JsonArray();
            try {
                // Content that fails to parse or is not an array counts as empty, so the rewrite
                // keeps only the new articles.
                JsonElement el = new JsonParser().parse(ret);
                if (el.isJsonArray()) {
                    fromFile = el.getAsJsonArray();
                }
            } catch (JsonParseException ignore) {

            }

            if (type == 1) {
                fromFile.addAll(articles);

                additional.addAll(fromFile);
            } else {
                additional.addAll(articles);
                additional.addAll(fromFile);
            }
        } else {
            additional.addAll(articles);
        }

        // Opening in MODE_PRIVATE replaces the whole file with the merged array.
        FileOutputStream fos = AppContainer.getInstance().appContext.openFileOutput(name, Context.MODE_PRIVATE);
        fos.write(additional.toString().getBytes());
        fos.close();
    }

    public Observable<List<FeedItem>> loadSection(int type, String nextPageToken, boolean loadLastPublication) {
        if (!AppUtils.isOnline()) {
            return fetchOffline(type);
        }

        // An empty item list marks the first page, the only case that tries the saved start token.
        boolean isFirstTime = items.isEmpty();

        if (isFirstTime) {
            SharedPreferences pref = AppContainer.getInstance().getSettings().mainPrefs;
            String lastStartToken = pref.getString("last_home_feed_token", null);
            if (lastStartToken != null) {
                // ErrorToNullMapper turns a failed request into a fallback value, so
                // FeedResetMapper always receives a result.
                return HomefeedRequests.fetchHomefeedItems(type, lastStartToken, editionCode, 0, loadLastPublication)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(ErrorToNullMapper.INSTANCE)
                        .flatMapObservable(new FeedResetMapper(this, type, loadLastPublication, lastStartToken, nextPageToken));

            }
        }

        return fetchFromNetwork(type, nextPageToken, loadLastPublication);
    }

    /**
     * The request is retried up to three times before OnErrorEmptyFeed turns the failure into a
     * single divider item.
     */
    public final Observable<List<FeedItem>> fetchFromNetwork(int type, String nextPageToken, boolean loadLatestPublication) {
        return HomefeedRequests
                .fetchHomefeedItems(type, nextPageToken, editionCode, 20, loadLatestPublication)
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .flatMapObservable(new TopNewsResponseMapper(this, type))
                .onErrorReturn(new OnErrorEmptyFeed(this, type));
    }

    public final Observable<List<FeedItem>> fetchOffline(int type) {
        Single<JsonArray> offlineFeed = Single.fromCallable(HomeFeedCacheLoader.INSTANCE);

        return offlineFeed
                .subscribeOn(Schedulers.io())
                .flatMapObservable(new RelatedStoriesMapper(this, type));
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        return loadSection(1, startToken, false);
    }

    @Override
    public HashMap<String, String> createParams() {
        return new TopNewsParams(this);
    }

    @Override
    public String getSectionName() {
        return "topnews";
    }

    @Override
    public boolean isExhausted() {
        // Exhausted once the end was reached, or while offline with hasMore set.
        return (!AppUtils.isOnline() && hasMore) || endReached;
    }

    @Override
    public Observable<List<FeedItem>> attachRelated(List<FeedItem> items) {
        // Runs the base related-article step first, then PrepareArticlesMapper on its result.
        return super.attachRelated(items).flatMap(new PrepareArticlesMapper(this, items));
    }

    /**
     * Replaces the base listener call: cacheType and articleType become saveToCache's type and
     * isNew, and write failures are only printed.
     */
    @Override
    public void notifyProgress(JsonArray source, int cacheType, int articleType) {
        try {
            saveToCache(source, cacheType, articleType);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        endReached = false;
        pageToken = null;

        startToken = null;
        latestSection = null;
        featuredSection = null;
        topSection = null;
    }

    @Override
    public Observable<List<FeedItem>> loadLatest() {
        // Uses type -1 with the stored pageToken, where createSource uses type 1 with startToken.
        return loadSection(-1, pageToken, false);
    }
}
