/*
 * Reads the cached article rows of one collection from the "articles" table and parses each row's
 * article_json into an element of a JsonArray. The collection id is the provider's cacheFileName,
 * the same key CachedFeedProvider uses when saving and deleting rows. CachedFeedProvider runs this
 * loader only while offline.
 */
package app.articles.parse;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.catalog.newspapers.db.DatabaseStore;
import app.catalog.newspapers.db.QueryHelper;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class CachedCollectionLoader<V> implements Callable {
    public final CachedFeedProvider provider;

    public CachedCollectionLoader(CachedFeedProvider cachedFeedProvider) {
        this.provider = cachedFeedProvider;
    }

    @Override
    public Object call() throws IOException {
        CachedFeedProvider cachedFeedProvider = this.provider;
        DatabaseStore databaseStore = cachedFeedProvider.cacheDb;
        String str = cachedFeedProvider.cacheFileName;
        JsonArray jsonArray = new JsonArray();
        // Only rows whose collection_id equals the provider's cacheFileName are read.
        Cursor queryLogged = QueryHelper.queryLogged(databaseStore.databaseHelper.openDatabase(), "articles", null, "collection_id='" + str + '\'', null, null);
        // A null cursor is not an error: the result is then an empty array.
        if (queryLogged != null) {
            try {
                while (queryLogged.moveToNext()) {
                    int columnIndex = queryLogged.getColumnIndex("article_json");
                    // Each stored value must parse to a JSON object, otherwise getAsJsonObject
                    // throws and the whole load fails.
                    JsonElement parse = new JsonParser().parse(queryLogged.getString(columnIndex));
                    jsonArray.add(parse.getAsJsonObject());
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    try {
                        queryLogged.close();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                }
            }
            queryLogged.close();
        }
        return jsonArray;
    }
}
