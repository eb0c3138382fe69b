package app.comments.tasks;

import app.di.AppContainer;
import app.io.FileUtils;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Shared deferred reader that parses the whole profile_header_cache file as JSON on each call. A
 * missing file throws FileNotFoundException.
 */
public final class ProfileHeaderReader implements Callable {
    public static final ProfileHeaderReader instance = new ProfileHeaderReader();

    @Override
    public final Object call() throws IOException {
        return new JsonParser().parse(FileUtils.readFully(AppContainer.getInstance().appContext.openFileInput("profile_header_cache")).toString());
    }
}
