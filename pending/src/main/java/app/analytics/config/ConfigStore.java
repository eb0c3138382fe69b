package app.analytics.config;

import java.util.HashMap;

/**
 * Store for exposing analytics event configurations.
 */
public final class ConfigStore {
    public HashMap<String, ServiceConfiguration> configs;

    public ConfigStore(app.interests.ConfigStore clientConfigRepo) {
        configs = new HashMap<>();

        // The parsed map replaces the whole configs field on each emission; it is observed on the
        // scheduler passed to m.
        clientConfigRepo.configSubject
                .l(ConfigParser.INSTANCE)
                .m(s1.c.b0.a.a.a())
                .o(
                        result -> this.configs = (HashMap<String, ServiceConfiguration>) result,
                        ErrorLogger.INSTANCE,
                        s1.c.e0.b.a.c,
                        s1.c.e0.b.a.d
                );
    }
}
