/*
 * Handles the result of a remote client-config fetch for a ConfigStore: a non-null config marks
 * the store loaded, is emitted into its subject, and is then written to the cache file on the io
 * scheduler.
 */
package app.interests;

import com.google.gson.JsonElement;

import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public final class ConfigLoadHandler<T1, T2> implements BiConsumer {

    public final ConfigStore store;

    public ConfigLoadHandler(ConfigStore store) {
        this.store = store;
    }

    public void accept(Object result, Object error) {
        JsonElement config = (JsonElement)result;
        Throwable it = (Throwable)error;
        // A failed Single calls accept with a null result and the error, so a failure changes
        // nothing and loaded stays false.
        if(config != null) {
            store.loaded = true;
            store.configSubject.onNext(config);
            //noinspection CheckResult
            (new SingleFromCallable<>(new ConfigWriteTask(store, config))).subscribeOn(Schedulers.io()).subscribe();
        }

    }
}
