package app.catalog.net;

import app.settings2.AppSettings;

/**
 * Builds a new ConnectivityChecker from the provided settings on every get.
 */
public final class ConnectivityCheckerProvider implements t1.a.a {
    public final t1.a.a<AppSettings> provider;

    public ConnectivityCheckerProvider(t1.a.a<AppSettings> aVar) {
        this.provider = aVar;
    }

    @Override
    public Object get() {
        AppSettings appSettings = this.provider.get();
        return new ConnectivityChecker(appSettings);
    }
}
