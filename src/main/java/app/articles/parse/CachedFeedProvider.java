/*
 * Wraps another feed provider so that its articles are written to the local "articles" table as
 * they arrive and are read back from that table while the device is offline. The constructor
 * points the wrapped provider's progressListener at notifyProgress, which hands each batch to
 * saveArticles. createSource checks AppUtils.isOnline when the source is built and picks either
 * the wrapped provider's own source or a CachedCollectionLoader read. All rows use cacheFileName
 * as their collection_id, the key shared by loading, saving and removeSavedArticle.
 */
package app.articles.parse;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.dialog.DataStorageHelper;
import app.catalog.newspapers.db.DatabaseStore;
import app.issue.layout.Article;
import app.feed.item.model.FeedItem;
import app.di.AppContainer;
import app.view.util.AppUtils;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import io.reactivex.schedulers.Schedulers;

public final class CachedFeedProvider<T extends AbstractFeedProvider> extends AbstractFeedProvider {
    /**
     * Set to true by MarkLoadedConsumer after a successful offline read; only isExhausted reads
     * it.
     */
    public boolean loaded;
    public final T provider;
    public final String cacheFileName;
    public final DatabaseStore cacheDb;

    public CachedFeedProvider(T t, String str) {
        super(t.service);
        this.provider = t;
        this.cacheFileName = str;
        AppContainer f = AppContainer.getInstance();
        DataStorageHelper dataStorageHelper = f.dataStorageHelper;
        this.cacheDb = new DatabaseStore(dataStorageHelper);
        // The wrapped provider reports each batch through this callback; its two integers are
        // passed to notifyProgress, which ignores them.
        t.progressListener = new io.reactivex.functions.Function3() {
            @Override
            public Object apply(Object o1, Object o2, Object o3) {
                JsonArray jsonArray = (JsonArray) o1;
                Integer num = (Integer) o2;
                Integer num2 = (Integer) o3;
                CachedFeedProvider.this.notifyProgress(jsonArray, num, num2);
                return kotlin.Unit.INSTANCE;
            }
        };
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> createSource() {
        io.reactivex.Observable<List<FeedItem>> pVar;
        if (!AppUtils.isOnline()) {
            T t = this.provider;
            CachedCollectionLoader loader = new CachedCollectionLoader<>(this);
            // The database read starts only when this Single is subscribed, and its rows go
            // through the wrapped provider's own mapToFeedItems.
            io.reactivex.internal.operators.single.SingleFromCallable single = new io.reactivex.internal.operators.single.SingleFromCallable<>(loader);
            // A failed offline read yields an empty list instead of an error, and loaded is set
            // only after a successful read.
            pVar = t.mapToFeedItems(single).doOnSuccess(new MarkLoadedConsumer<>(this)).onErrorReturn(EmptyErrorMapper.INSTANCE).toObservable();
        } else {
            pVar = this.provider.createSource();
        }
        return pVar;
    }

    @Override
    public String getSectionName() {
        return this.provider.getSectionName();
    }

    @Override
    public boolean isExhausted() {
        // This reads as (offline and loaded) or the wrapped provider is exhausted. For example,
        // offline after one cached read gives true; when online, the wrapped provider alone
        // decides.
        return !AppUtils.isOnline() && this.loaded || this.provider.isExhausted();
    }

    @Override
    public void notifyProgress(JsonArray jsonArray, int i, int i2) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // saveArticles handles its own failures, so a bad batch does not break the wrapped
            // provider's progress stream.
            saveArticles(jsonArray);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean removeSavedArticle(Article article) {
        // The delete runs later on the io scheduler, so the method returns true before the row is
        // removed and whether or not any row matched.
        Callable deleteTask = new Callable() {
            @Override
            public Object call() {
                CachedFeedProvider<T> owner = CachedFeedProvider.this;
                DatabaseStore databaseStore = owner.cacheDb;
                String collectionId = owner.cacheFileName;
                String articleId;
                if (article != null) {
                    articleId = article.getRootTitle();
                } else {
                    articleId = null;
                }
                // A null article or a null root title makes this throw inside the task, so no
                // delete is tried.
                Objects.requireNonNull(articleId);
                SQLiteDatabase database = databaseStore.databaseHelper.openDatabase();
                if (database != null) {
                    try {
                        // Rows are matched on the same root title and collection id that
                        // saveArticles writes.
                        database.delete("articles", "article_id=? AND collection_id=? ", new String[]{articleId, collectionId});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        };
        new io.reactivex.internal.operators.single.SingleFromCallable<>(deleteTask).subscribeOn(Schedulers.io()).subscribe();
        return true;
    }

    @Override
    public void reset() {
        this.provider.reset();
    }

    @Override
    public void setService(Service service) {
        // The service is set on both the wrapper and the wrapped provider so that the two stay in
        // step.
        this.service = service;
        this.provider.setService(service);
    }

    /**
     * Writes one row per usable article of the batch, all inside a single transaction.
     */
    public final void saveArticles(JsonArray jsonArray) {
        DatabaseStore databaseStore = this.cacheDb;
        String str = this.cacheFileName;
        Objects.requireNonNull(jsonArray);
        SQLiteDatabase openDatabase = databaseStore.databaseHelper.openDatabase();
        openDatabase.beginTransaction();
        try {
            for (JsonElement next : jsonArray) {
                try {
                    // The article is parsed from the element's "Data" or "data" object, but the
                    // row stores the whole element as its JSON.
                    Article article = AppUtils.parseArticle(AppUtils.getFirstJsonObject(next, "Data", "data"));
                    if (!article.pageBlocks.isEmpty()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("article_id", article.getRootTitle());
                        contentValues.put("collection_id", str);
                        contentValues.put("article_json", next.toString());
                        openDatabase.insertOrThrow("articles", null, contentValues);
                        continue;
                    }
                } catch (Throwable e) {
                    // A parse or insert failure skips only that element, and the batch goes on.
                    continue;
                }
                // The first article without content ends the import
                break;
            }
            // The transaction is committed even after the early break, so rows inserted before the
            // break are kept.
            openDatabase.setTransactionSuccessful();
            return;
        } catch (Exception e) {
            // If an error escapes the loop, the transaction is never marked successful, and
            // endTransaction then rolls back every insert of the batch.
            e.printStackTrace();
        } finally {
            openDatabase.endTransaction();
        }
    }
}
