/*
 * Keeps the reader's article collections in a private JSON file named collections_cache and in
 * queued offline actions, and serves them in remote or offline mode. Remote reads rewrite the file
 * after they succeed. Offline reads serve the file, or an empty array when there is none. Offline
 * edits go through modifyCachedCollection, which rereads, changes and rewrites the whole file.
 * Every constructed repository also listens for ServicePairEvent on the RxBus and refetches the
 * collections on the io scheduler for each enabled service.
 */
package app.comments.tasks;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;
import app.issue.layout.Article;
import app.io.FileUtils;
import app.offline.items.ItemCollectionsRequest;
import app.offline.items.ArticleItem;
import app.rx.RxBus;
import app.subscription.events.ServicePairEvent;
import app.view.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;


public class CollectionsRepository {
    public CollectionsRepository() {
        RxBus rxBus = RxBus.instance;
        // This subscription is made in the constructor and never disposed here, so each instance
        // built by the provider adds a listener of its own.
        rxBus.observe(ServicePairEvent.class).filter(ItemFlagPredicate.instance).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new CollectionsRefreshConsumer(this));
    }

    /**
     * A maxAge of 0 means the file never expires. Otherwise it is fresh while lastModified +
     * maxAge is later than now. For example, a file written at 1,000,000 ms with a maxAge of
     * 60,000 is fresh at 1,050,000 but is deleted and reported stale at 1,070,000.
     */
    public static boolean isCacheFresh(String str, long j) {
        File fileStreamPath = AppContainer.getInstance().appContext.getFileStreamPath(str);
        if (!fileStreamPath.exists()) {
            return false;
        }
        if (j == 0 || fileStreamPath.lastModified() + j > new Date().getTime()) {
            return true;
        }
        fileStreamPath.delete();
        return false;
    }

    public io.reactivex.Completable addToCollections(Service service, Article article, Set<Collection> set) {
        if (AppUtils.isRemoteMode()) {
            return AppUtils.addToCollectionsRemote(service, article.getRootTitle(), Collection.collectIds(set));
        }
        // Offline, the article's collection set is queued as an ItemCollectionsRequest. This
        // updates the stored action for that request if one exists and inserts one otherwise, and
        // the action id is discarded.
        return findActionId(service, new ItemCollectionsRequest(article.getRootTitle(), set)).ignoreElement();
    }

    /**
     * The entry is matched by server id when the collection has one, and otherwise by offline_id,
     * in which case offlineId must be non-null. Only the first match is edited. The file is
     * rewritten only when a match was found; either way the current array is returned.
     */
    public final JsonArray modifyCachedCollection(Collection collection, io.reactivex.functions.BiConsumer<JsonArray, JsonElement> bVar) throws Exception {
        JsonArray asJsonArray = new JsonParser().parse(FileUtils.readFully(AppContainer.getInstance().appContext.openFileInput("collections_cache")).toString()).getAsJsonArray();
        boolean isEmpty = TextUtils.isEmpty(collection.id);
        int i = 0;
        JsonElement jsonElement = null;
        while (true) {
            if (i >= asJsonArray.size()) {
                break;
            }
            JsonElement jsonElement2 = asJsonArray.get(i);
            if (!isEmpty) {
                if (collection.id.equals(AppUtils.getString(jsonElement2.getAsJsonObject(), "id"))) {
                    jsonElement = jsonElement2;
                    break;
                }
                i++;
            } else {
                if (collection.offlineId.longValue() == AppUtils.getLong(jsonElement2.getAsJsonObject(), "offline_id")) {
                    jsonElement = jsonElement2;
                    break;
                }
                i++;
            }
        }
        if (jsonElement != null) {
            bVar.accept(asJsonArray, jsonElement);
            writeCacheFile(asJsonArray, "collections_cache");
        }
        return asJsonArray;
    }

    public io.reactivex.Single<JsonElement> fetchArticleCollections(Service service, String str) {
        return new ApiRequest(service, String.format("v1/articles/%s/collections/", str)).get();
    }

    public io.reactivex.Single<JsonElement> getCollections(Service service) {
        if (AppUtils.isRemoteMode()) {
            return AppUtils.getCollectionsRemote(service).doAfterSuccess(new CollectionsCacheWriter(this));
        }
        // With a maxAge of 0 any existing cache file is served however old it is. Without one, the
        // result is an array built from an empty list.
        if (isCacheFresh("collections_cache", 0L)) {
            return readCacheFile("collections_cache");
        }
        ArrayList arrayList = new ArrayList();
        JsonArray jsonArray = new JsonArray();
        jsonArray.addAll(AppUtils.toJsonArray(arrayList));
        return io.reactivex.Single.just(jsonArray);
    }

    /**
     * The collections of a profile: fetched when online (the cache file is rewritten with them),
     * otherwise read from the cache file, or an empty array when none is cached.
     */
    public io.reactivex.Single<JsonElement> load(Service service, String str, boolean z) {
        if (z) {
            return AppUtils.getCollections(service, str, false).doAfterSuccess(new CollectionsCacheWriter(this));
        }
        if (isCacheFresh("collections_cache", 0L)) {
            return readCacheFile("collections_cache");
        }
        return io.reactivex.Single.just(new JsonArray());
    }

    /**
     * The cache file is named from the key, as in collections_temporary_cache_abc for "abc". Here
     * a maxAge of 0 turns caching off: no read and no write. In isCacheFresh, by contrast, 0 means
     * the file never expires.
     */
    public io.reactivex.Single<JsonElement> getTemporaryCollections(Service service, String str, long j, boolean z) {
        String concat = "collections_temporary_cache_" + str;
        boolean z2 = j != 0;
        if (z2 && isCacheFresh(concat, j)) {
            return readCacheFile(concat);
        }
        return AppUtils.fetchTemporaryCollections(service, str, z).doAfterSuccess(new CacheWriteConsumer(this, z2, concat));
    }

    /**
     * The file is read and parsed only on subscription. A missing file fails the Single with
     * FileNotFoundException.
     */
    public final io.reactivex.Single<JsonElement> readCacheFile(String str) {
        return io.reactivex.Single.fromCallable(new FileJsonReader(str));
    }

    /**
     * Mode 0 opens the private file for overwrite, so the whole previous content is replaced.
     */
    public final void writeCacheFile(JsonElement jsonElement, String str) throws IOException {
        FileOutputStream openFileOutput = AppContainer.getInstance().appContext.openFileOutput(str, 0);
        openFileOutput.write(jsonElement.toString().getBytes());
        openFileOutput.close();
    }

    /**
     * The lookup runs at call time and closes the cursor in both branches. Only the action_id of
     * the first matching row is kept, or null when no row matches.
     */
    public final io.reactivex.Single<Long> findActionId(Service service, ArticleItem articleItem) {
        Long l;
        Cursor queryOfflineAction = AppUtils.queryOfflineAction(service, articleItem);
        if (queryOfflineAction != null && queryOfflineAction.moveToFirst()) {
            l = queryOfflineAction.getLong(queryOfflineAction.getColumnIndex("action_id"));
            queryOfflineAction.close();
        } else {
            if (queryOfflineAction != null) {
                queryOfflineAction.close();
            }
            l = null;
        }
        // Updates the stored action when one exists, otherwise inserts it
        return io.reactivex.Single.fromCallable(new OfflineActionCallable(l, service, articleItem));
    }
}
