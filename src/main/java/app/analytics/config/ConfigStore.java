package app.analytics.config;

import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Store for exposing analytics event configurations.
 */
public final class ConfigStore {
    public HashMap<String, ServiceConfiguration> configs;

    public ConfigStore(app.interests.ConfigStore clientConfigRepo) {
        configs = new HashMap<>();

        // The parsed map replaces the whole configs field on each emission; it is observed on the
        // scheduler passed to observeOn.
        clientConfigRepo.configSubject
                .map(ConfigParser.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> this.configs = (HashMap<String, ServiceConfiguration>) result,
                        ErrorLogger.INSTANCE
                );
    }
}
