package app.interests;

import com.google.gson.JsonElement;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Writes the config's JSON text to the store's private file. Mode 0 overwrites any previous copy.
 */
public final class ConfigWriteTask<V> implements Callable {

    public final ConfigStore store;
    public final JsonElement config;

    public ConfigWriteTask(ConfigStore store, JsonElement config) {
        this.store = store;
        this.config = config;
    }

    public Object call() throws IOException {
        FileOutputStream stream;
        // If opening fails there is no stream, so the failure propagates without a close.
        stream = store.context.openFileOutput(store.fileName, 0);

        try {
            String text = config.toString();
            byte[] bytes = text.getBytes(c1.a0.b.a);
            stream.write(bytes);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // closes the stream, passing on the failure
                s1.c.g0.a.B(stream, e);
            }
        }
        s1.c.g0.a.B(stream, null);

        // Returns a fixed unit value, since callers only wait for completion.
        return c1.o.a;
    }
}
