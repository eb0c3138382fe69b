/*
 * Provider that builds a new AppSettings from the injected Context on every get call; nothing is
 * cached.
 */
package app.settings2;

import android.content.Context;

import javax.inject.Provider;

public final class AppConfigurationFactory implements Provider<AppSettings> {

    public final Provider<Context> contextProvider;

    public AppConfigurationFactory(Provider<Context> contextProvider2) {
        contextProvider = contextProvider2;
    }

    @Override
    public AppSettings get() {
        AppSettings appSettings = new AppSettings(contextProvider.get());
        return appSettings;
    }
}
