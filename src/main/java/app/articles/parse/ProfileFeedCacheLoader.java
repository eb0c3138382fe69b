/*
 * Reads the "profile_feed_cache" file from app storage and parses it as a JSON array. A missing
 * file or content that is not an array makes call throw.
 */
package app.articles.parse;

import com.google.gson.JsonParser;

import app.io.FileUtils;
import app.di.AppContainer;

import java.util.concurrent.Callable;

public class ProfileFeedCacheLoader implements Callable {
    public ProfileFeedCacheLoader(ProfileFeed profileFeed) {
    }

    @Override
    public Object call() throws Exception {
        StringBuilder builder = FileUtils.readStream(AppContainer.getInstance().appContext.openFileInput("profile_feed_cache"));
        return new JsonParser().parse(builder.toString()).getAsJsonArray();
    }
}
