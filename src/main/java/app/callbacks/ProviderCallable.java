/*
 * Lets an executor fetch the value of provider.a.a() and return it as the Callable's result.
 */
package app.callbacks;

import app.core.p3;

import java.util.concurrent.Callable;

public final class ProviderCallable
    implements Callable {
    public final p3 provider;

    @Override
    public final Object call() {
        return this.provider.a.a();
    }

    public ProviderCallable(p3 provider) {
        this.provider = provider;
    }
}
