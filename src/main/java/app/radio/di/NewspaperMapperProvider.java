/*
 * Wraps the app container's library repository in a new NewspaperRepository on each get;
 * RadioComponent caches the result through DoubleCheck, and the module is only checked for null.
 */
package app.radio.di;

import app.catalog.newspapers.db.NewspaperQuery;
import app.di.AppContainer;
import app.newspaper.repository.NewspaperRepository;

import java.util.Objects;

import javax.inject.Provider;

public final class NewspaperMapperProvider implements Provider<NewspaperRepository> {

    public final ProviderModule module;

    public NewspaperMapperProvider(ProviderModule module) {
        this.module = module;
    }

    @Override
    public NewspaperRepository get() {
        Objects.requireNonNull(module);
        NewspaperQuery newspaperProvider = AppContainer.getInstance().getLibraryRepository();
        return new NewspaperRepository(newspaperProvider);
    }
}
