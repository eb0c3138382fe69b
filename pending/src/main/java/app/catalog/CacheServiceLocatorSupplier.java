package app.catalog;

/**
 * Supplies the service locator lazily for CatalogCache.
 */
public final class CacheServiceLocatorSupplier extends c1.v.c.m implements c1.v.b.a {
    public static final CacheServiceLocatorSupplier INSTANCE = new CacheServiceLocatorSupplier();

    public CacheServiceLocatorSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return j.b.c.a.a.i("ServiceLocator.getInstance()");
    }
}
