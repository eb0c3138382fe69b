/*
 * Reads the cached home feed file and, if present, the related stories cache file from app
 * storage, and combines them into one object with "items" and "relatedStories" arrays. A missing
 * homefeed_cache makes openFileInput throw and the call fails. A missing related stories file
 * gives an empty relatedStories array instead.
 */
package app.articles.parse;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.io.FileUtils;
import app.di.AppContainer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class HomeFeedCacheLoader implements Callable {
    public static final HomeFeedCacheLoader INSTANCE = new HomeFeedCacheLoader();

    @Override
    public final Object call() throws IOException {
        Context context = AppContainer.getInstance().appContext;
        StringBuilder j = FileUtils.readStream(context.openFileInput("homefeed_cache"));
        File fileStreamPath = context.getFileStreamPath("related_stories_cache");
        StringBuilder sb = null;
        if (fileStreamPath != null && fileStreamPath.exists()) {
            sb = FileUtils.readStream(context.openFileInput("related_stories_cache"));
        }
        JsonElement parse = new JsonParser().parse(j.toString());
        JsonObject jsonObject = new JsonObject();
        // The cached home feed must be a JSON array, otherwise getAsJsonArray throws.
        jsonObject.add("items", parse.getAsJsonArray());
        if (sb != null) {
            jsonObject.add("relatedStories", new JsonParser().parse(sb.toString()).getAsJsonArray());
        } else {
            jsonObject.add("relatedStories", new JsonArray());
        }
        return jsonObject;
    }
}
