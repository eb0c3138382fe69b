/*
 * Subscriber for the cached-file load: a non-null map is pushed into the repository's
 * BehaviorSubject, and a failure, which arrives as a null map with a throwable, is dropped without
 * logging.
 */
package app.settings2;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

/**
 * Puts a new config to a subject.
 */
public final class ConfigUpdater<T1, T2> implements BiConsumer<Map<String, String>, Throwable> {

    public final RemoteConfigRepo repo;

    public ConfigUpdater(RemoteConfigRepo repo) {
        this.repo = repo;
    }

    @Override
    public void accept(Map<String, String> config, Throwable throwable) {
        if (config != null) {
            repo.configSubject.onNext(config);
        }
    }
}
