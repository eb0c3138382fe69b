/*
 * Emits a config read from the cache file into the store's subject without setting loaded, so a
 * later remote fetch still runs and replaces it.
 */
package app.interests;

import com.google.gson.JsonElement;

import io.reactivex.functions.BiConsumer;

public final class ConfigPublisher<T1, T2> implements BiConsumer {

    public final ConfigStore store;

    public ConfigPublisher(ConfigStore store) {

        this.store = store;
    }

    public void accept(Object result, Object error) {
        JsonElement config = (JsonElement)result;
        Throwable it = (Throwable)error;
        // On a read error, such as a missing file, the result is null and nothing is emitted.
        if(config != null) {
            store.configSubject.onNext(config);
        }

    }
}
