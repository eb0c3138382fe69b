/*
 * Provider that assembles a new ConfigBundle on each get call by asking its three injected
 * providers, context first, then configuration, then repository, for their instances. Nothing is
 * cached here, so whether the AppSettings and RemoteConfigRepo are shared depends on those
 * providers.
 */
package app.settings2;

import android.content.Context;

import javax.inject.Provider;

public final class ConfigBundleFactory implements Provider<ConfigBundle> {

    public final Provider<Context> contextProvider;
    public final Provider<AppSettings> appConfigurationProvider;
    public final Provider<RemoteConfigRepo> repoProvider;

    public ConfigBundleFactory(Provider<Context> contextProvider2,
        Provider<AppSettings> appConfigurationProvider2,
        Provider<RemoteConfigRepo> repoProvider2) {
        contextProvider = contextProvider2;
        appConfigurationProvider = appConfigurationProvider2;
        repoProvider = repoProvider2;
    }

    @Override
    public ConfigBundle get() {
        ConfigBundle configBundle = new ConfigBundle(contextProvider.get(),
            appConfigurationProvider.get(),
            repoProvider.get());
        return configBundle;
    }
}
