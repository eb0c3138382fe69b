/*
 * Deferred reader that opens the named private app file on each call and parses its whole text as
 * JSON. A missing file throws FileNotFoundException.
 */
package app.comments.tasks;

import app.di.AppContainer;
import app.io.FileUtils;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class FileJsonReader implements Callable {
    public final String fileName;

    @Override
    public final Object call() throws IOException {
        String str = this.fileName;
        return new JsonParser().parse(FileUtils.readFully(AppContainer.getInstance().appContext.openFileInput(str)).toString());
    }

    public FileJsonReader(String str) {
        this.fileName = str;
    }
}
