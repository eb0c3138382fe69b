/*
 * javax.inject Provider that reads AppSettings from the wrapped provider and builds a new
 * ConnectivityChecker on every get call.
 */
package app.catalog.net;

import app.settings2.AppSettings;
import javax.inject.Provider;

public final class ConnectivityCheckerProvider implements Provider {
    public final Provider<AppSettings> provider;

    public ConnectivityCheckerProvider(Provider<AppSettings> aVar) {
        this.provider = aVar;
    }

    @Override
    public Object get() {
        AppSettings appSettings = this.provider.get();
        return new ConnectivityChecker(appSettings);
    }
}
