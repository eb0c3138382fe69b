/*
 * Reads the app-private file post_draft_cache in full and returns its contents as a string; a
 * missing file surfaces as an IOException from openFileInput.
 */
package app.comments.tasks;

import app.di.AppContainer;
import app.io.FileUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ReadDraftTask implements Callable<String> {

    public static final ReadDraftTask INSTANCE = new ReadDraftTask();

    @Override
    public String call() throws IOException {
        return FileUtils.readStream(AppContainer.getInstance().appContext.openFileInput("post_draft_cache")).toString();
    }
}
