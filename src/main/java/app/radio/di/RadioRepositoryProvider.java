/*
 * Creates a RadioRepository on each get from the request client and newspaper repository
 * providers. In RadioComponent the result and both inputs are cached, so this runs once per
 * component.
 */
package app.radio.di;

import j.a.a.a.config.PushRequestClient;
import app.newspaper.repository.NewspaperRepository;
import app.radio.repository.RadioRepository;

import java.util.Objects;

import javax.inject.Provider;

public final class RadioRepositoryProvider implements Provider<RadioRepository> {
    public final RepositoryModule module;
    public final Provider<PushRequestClient> requestHelperProvider;
    public final Provider<NewspaperRepository> mapperProvider;

    public RadioRepositoryProvider(RepositoryModule module,
                                   Provider<PushRequestClient> requestHelperProvider,
                                   Provider<NewspaperRepository> mapperProvider) {
        this.module = module;
        this.requestHelperProvider = requestHelperProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public RadioRepository get() {
        RepositoryModule module = this.module;
        PushRequestClient requestHelper = requestHelperProvider.get();
        NewspaperRepository mapper = mapperProvider.get();
        // Both providers are called before the module null check, so their lookups run even when
        // the module is null.
        Objects.requireNonNull(module);
        return new RadioRepository(requestHelper, mapper);
    }
}
