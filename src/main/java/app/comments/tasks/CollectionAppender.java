/*
 * Appends one collection to the locally cached collections file. It reads and parses
 * collections_cache, adds a JSON object for the collection, rewrites the whole file and returns
 * the parsed root element. A missing file makes openFileInput throw FileNotFoundException, and a
 * root that is not an array makes getAsJsonArray throw.
 */
package app.comments.tasks;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.di.AppContainer;
import app.io.FileUtils;

import java.io.IOException;
import java.util.Objects;

public final class CollectionAppender implements io.reactivex.functions.Function {
    public final CollectionsRepository repository;

    @Override
    public final Object apply(Object obj) throws IOException {
        CollectionsRepository collectionsRepository = this.repository;
        Collection collection = (Collection) obj;
        Objects.requireNonNull(collectionsRepository);
        JsonElement parse = new JsonParser().parse(FileUtils.readFully(AppContainer.getInstance().appContext.openFileInput("collections_cache")).toString());
        JsonArray asJsonArray = parse.getAsJsonArray();
        Objects.requireNonNull(collection);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", Integer.valueOf(collection.type));
        jsonObject.addProperty("name", collection.name);
        jsonObject.addProperty("isPublic", Boolean.valueOf(collection.isPublic));
        // The entry is keyed by the server id when one is set. Otherwise it falls back to
        // offline_id, and when both are absent the entry carries neither key, so
        // modifyCachedCollection cannot match it later.
        if (!TextUtils.isEmpty(collection.id)) {
            jsonObject.addProperty("id", collection.id);
        } else {
            Long l = collection.offlineId;
            if (l != null) {
                jsonObject.addProperty("offline_id", l);
            }
        }
        // asJsonArray is the same object as parse, so writing parse saves the appended entry.
        asJsonArray.add(jsonObject);
        collectionsRepository.writeCacheFile(parse, "collections_cache");
        return parse;
    }

    public CollectionAppender(CollectionsRepository collectionsRepository) {
        this.repository = collectionsRepository;
    }
}
