/*
 * Keeps one transformer per key in a static map and creates it under a lock on first request. A
 * transformer with a stored value replays it through Single.just. Otherwise it subscribes upstream
 * and stores the first successful value.
 */
package app.rx;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Consumer;

/**
 * Keeps the first value emitted for a key and replays it instead of subscribing again.
 */
public final class CachedSingle<T> implements SingleTransformer<T, T> {

    public static final HashMap<String, Object> cache = new HashMap<>();

    public static synchronized <T> CachedSingle<T> getInstance(String key) {
        if (!cache.containsKey(key)) {
            cache.put(key, new CachedSingle<T>());
        }
        return (CachedSingle<T>) cache.get(key);
    }

    public T cachedValue;

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // The check runs each time the transformer is applied, so every application before the
        // first success still subscribes upstream.
        if (cachedValue != null) {
            return Single.just(cachedValue);
        }
        return upstream.doOnSuccess(new Consumer<T>() {
            @Override
            public void accept(T value) throws Exception {
                cachedValue = value;
            }
        });
    }
}
