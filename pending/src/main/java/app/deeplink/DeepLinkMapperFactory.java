package app.deeplink;

import app.issue.download.MyLibraryCatalog;
import app.settings2.AppSettings;
import app.nav.Navigator;

import t1.a.a;

/**
 * Provider that builds a new DeepLinkRouter on each get(), pulling every dependency from its
 * provider at that moment instead of caching them at construction.
 */
public final class DeepLinkMapperFactory implements a {
    public final a<AppSettings> appSettingsProvider;
    public final a<Navigator> navigatorProvider;
    public final a<MyLibraryCatalog> libraryCatalogProvider;

    public DeepLinkMapperFactory(a<AppSettings> appSettingsProvider, a<Navigator> navigatorProvider, a<MyLibraryCatalog> libraryCatalogProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.navigatorProvider = navigatorProvider;
        this.libraryCatalogProvider = libraryCatalogProvider;
    }

    @Override
    public Object get() {
        AppSettings appSettings = this.appSettingsProvider.get();
        Navigator navigator = this.navigatorProvider.get();
        MyLibraryCatalog myLibraryCatalog = this.libraryCatalogProvider.get();
        return new DeepLinkRouter(appSettings, navigator, myLibraryCatalog);
    }
}
