package app.interests;

import com.google.gson.JsonElement;

import s1.c.d0.b;
import s1.c.e0.e.f.n;

/**
 * Handles the network config. It marks the store as loaded, publishes the config, then saves it
 * for the next start.
 */
public final class ConfigLoadHandler<T1, T2> implements b {

    public final ConfigStore store;

    public ConfigLoadHandler(ConfigStore store) {
        this.store = store;
    }

    public void a(Object result, Object error) {
        JsonElement config = (JsonElement)result;
        Throwable it = (Throwable)error;
        if(config != null) {
            // Set before publishing so that pairing events arriving later skip another load.
            store.loaded = true;
            store.configSubject.c(config);
            //noinspection CheckResult
            (new n<>(new ConfigWriteTask(store, config))).z(s1.c.i0.a.c).v();
        }

    }
}
