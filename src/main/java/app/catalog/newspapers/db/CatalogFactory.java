/*
 * Builds a new NewspaperQuery on every get() call. At that moment it takes a ServiceRepository, a
 * NightEditionRepository and an AppSettings from the three injected providers, so nothing is built
 * until a query object is requested.
 */
package app.catalog.newspapers.db;

import app.catalog2.NightEditionRepository;
import app.dialog.ServiceRepository;
import app.settings2.AppSettings;

import javax.inject.Provider;

public final class CatalogFactory implements Provider {
    public final Provider<AppSettings> cacheProvider;
    public final Provider<ServiceRepository> catalogProvider;
    public final Provider<NightEditionRepository> storeProvider;

    public CatalogFactory(Provider<ServiceRepository> catalogProvider, Provider<NightEditionRepository> storeProvider, Provider<AppSettings> cacheProvider) {
        this.catalogProvider = catalogProvider;
        this.storeProvider = storeProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public Object get() {
        // The constructor argument order is service, night-edition, settings. Here cacheProvider
        // supplies the AppSettings and catalogProvider the ServiceRepository.
        return new NewspaperQuery((ServiceRepository) this.catalogProvider.get(), (NightEditionRepository) this.storeProvider.get(), (AppSettings) this.cacheProvider.get());
    }
}
