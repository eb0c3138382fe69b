/*
 * Provider that builds a new DqRequestConfig on each get from a PushRequestClient and the
 * GeneralAppInfo settings, both pulled from injected providers.
 */
package app.purchase.xml;

import j.a.a.a.config.PushRequestClient;
import app.net.info.GeneralAppInfo;

import javax.inject.Provider;

public final class RegistrationHelperFactory implements Provider {
    public final Provider<PushRequestClient> requestHelperProvider;
    public final Provider<GeneralAppInfo> settingsProvider;

    public RegistrationHelperFactory(Provider<PushRequestClient> requestHelperProvider, Provider<GeneralAppInfo> settingsProvider) {
        this.requestHelperProvider = requestHelperProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // Java evaluates arguments left to right, so the request client provider is always queried
        // before the settings provider.
        return new DqRequestConfig(this.requestHelperProvider.get(), this.settingsProvider.get());
    }
}
