/*
 * Writes a config's JSON text to the store's cache file as UTF-8 bytes; ConfigLoadHandler runs it
 * on the io scheduler after each remote load, and ConfigReadTask reads the same file back.
 */
package app.interests;

import com.google.gson.JsonElement;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

public final class ConfigWriteTask<V> implements Callable {

    public final ConfigStore store;
    public final JsonElement config;

    public ConfigWriteTask(ConfigStore store, JsonElement config) {
        this.store = store;
        this.config = config;
    }

    public Object call() throws IOException {
        FileOutputStream stream;
        // Mode 0 is Context.MODE_PRIVATE, so the file is replaced rather than appended to and
        // stays private to the app.
        stream = store.context.openFileOutput(store.fileName, 0);

        try {
            String text = config.toString();
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            stream.write(bytes);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // closes the stream, passing on the failure
                CloseableKt.closeFinally(stream, e);
            }
        }
        CloseableKt.closeFinally(stream, null);

        // Returns Unit because a Callable feeding a Single must not return null.
        return Unit.INSTANCE;
    }
}
