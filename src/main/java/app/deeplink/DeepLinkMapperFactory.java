/*
 * Provider that builds a DeepLinkRouter from app settings, the navigator and the library catalog,
 * each taken from its own injected Provider.
 */
package app.deeplink;

import app.issue.download.MyLibraryCatalog;
import app.settings2.AppSettings;
import app.nav.Navigator;

import javax.inject.Provider;

public final class DeepLinkMapperFactory implements Provider {
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<Navigator> navigatorProvider;
    public final Provider<MyLibraryCatalog> libraryCatalogProvider;

    public DeepLinkMapperFactory(Provider<AppSettings> appSettingsProvider, Provider<Navigator> navigatorProvider, Provider<MyLibraryCatalog> libraryCatalogProvider) {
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
