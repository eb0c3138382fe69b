/*
 * Provides a new AccountSummary on every get(). The module is only checked for null, which throws
 * before anything is created.
 */
package app.payment;

import app.registration.parse.AccountSummary;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import javax.inject.Provider;

public final class IssueMapperFactory implements Provider {

    public final AppModule module;

    public IssueMapperFactory(
            @NotNull AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        @NotNull AppModule param = this.module;
        Objects.requireNonNull(param);
        return new AccountSummary();
    }
}
