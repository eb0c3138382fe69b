/*
 * Supplies CatalogCache's lazy service locator. On first use it returns the app container's
 * library repository, and throws a NullPointerException if no container instance exists yet.
 */
package app.catalog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.di.AppContainer;
import java.util.Objects;

public final class CacheServiceLocatorSupplier extends Lambda implements Function0 {
    public static final CacheServiceLocatorSupplier INSTANCE = new CacheServiceLocatorSupplier();

    public CacheServiceLocatorSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getLibraryRepository();
    }
}
