/*
 * Supplies SearchController's lazy service locator. It returns the app container's library
 * repository on first use and throws a NullPointerException when no container instance exists.
 */
package app.catalog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.di.AppContainer;
import java.util.Objects;

public final class ServiceLocatorSupplier extends Lambda implements Function0 {
    public static final ServiceLocatorSupplier INSTANCE = new ServiceLocatorSupplier();

    public ServiceLocatorSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getLibraryRepository();
    }
}
