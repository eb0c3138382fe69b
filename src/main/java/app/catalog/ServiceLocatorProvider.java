/*
 * A zero-argument function that returns the AppContainer's library repository each time it is
 * invoked, shared through one stateless instance.
 */
package app.catalog;

import app.di.AppContainer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the service locator's NewspaperQuery lazily.
 */
public final class ServiceLocatorProvider extends Lambda implements Function0 {

    public static final ServiceLocatorProvider INSTANCE = new ServiceLocatorProvider();

    @Override
    public Object invoke() {
        return AppContainer.getInstance().getLibraryRepository();
    }

    public ServiceLocatorProvider() {
        // super(0) gives the Kotlin Lambda an arity of zero, matching Function0.
        super(0);
    }
}
