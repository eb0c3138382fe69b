package app.comments.tasks;

import com.google.gson.JsonElement;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;

import io.reactivex.Single;

import java.io.FileOutputStream;

/**
 * Social profile loader of a profile feed: the profile JSON of one profile id, the current user's
 * also kept in a cache file for offline use.
 */
public class SocialProfileLoader {

    /**
     * The profile of the given id, fetched from the network.
     */
    public Single<JsonElement> load(String str) {
        return new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "v1/social/profiles/" + android.net.Uri.encode(str)).get();
    }

    /**
     * The current user's profile: fetched when online (the cache file is rewritten with it),
     * otherwise read from the cache file, which fails when none is cached.
     */
    public Single<JsonElement> load(String str, boolean z) {
        if (z) {
            return load(str).doAfterSuccess(jsonElement -> {
                FileOutputStream openFileOutput = AppContainer.getInstance().appContext.openFileOutput("profile_cache", 0);
                openFileOutput.write(jsonElement.toString().getBytes());
                openFileOutput.close();
            });
        }
        return Single.fromCallable(new FileJsonReader("profile_cache"));
    }
}
