/*
 * Reads the store's cache file and parses it as one JSON element on the calling thread;
 * ConfigStore runs it on the io scheduler and hands the result to ConfigPublisher.
 */
package app.interests;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import kotlin.io.CloseableKt;

public final class ConfigReadTask<V> implements Callable {

    public final ConfigStore store;

    public ConfigReadTask(ConfigStore store) {
        this.store = store;
    }

    public Object call() throws IOException {
        // Opening happens outside the try, so a missing file makes openFileInput throw
        // FileNotFoundException, which becomes the Single's error with nothing yet to close.
        InputStreamReader reader = new InputStreamReader(store.context.openFileInput(store.fileName));
        JsonElement element;

        try {
            element = JsonParser.parseReader(reader);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // closes the reader, passing on the failure
                CloseableKt.closeFinally(reader, e);
            }
        }
        // Success path: closes the reader with no cause, then returns the parsed element.
        CloseableKt.closeFinally(reader, null);
        return element;
    }
}
