/*
 * Provides an IssueRepository built from a DqDataSource and an AccountSummary mapper. Both are
 * taken from their providers on every get(), so each call gives a new repository.
 */
package app.payment;

import app.registration.parse.AccountSummary;
import app.registration.modules.IssueRepository;
import app.purchase.xml.DqDataSource;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import javax.inject.Provider;

public final class IssueRepositoryFactory implements Provider {

    public final AppModule module;
    public final Provider<DqDataSource> dataSourceProvider;
    public final Provider<AccountSummary> mapperProvider;

    public IssueRepositoryFactory(
            @NotNull AppModule module, Provider<DqDataSource> dataSourceProvider,
            Provider<AccountSummary> mapperProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public Object get() {
        @NotNull AppModule param = this.module;
        // Both providers are resolved before the module is checked for null, so they still run
        // when the module is missing.
        DqDataSource dqDataSource = this.dataSourceProvider.get();
        AccountSummary mapper = this.mapperProvider.get();
        Objects.requireNonNull(param);
        return new IssueRepository(dqDataSource, mapper);
    }
}
