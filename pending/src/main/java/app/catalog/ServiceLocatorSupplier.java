package app.catalog;

/**
 * Supplies the service locator lazily for SearchController.
 */
public final class ServiceLocatorSupplier extends c1.v.c.m implements c1.v.b.a {
    public static final ServiceLocatorSupplier INSTANCE = new ServiceLocatorSupplier();

    public ServiceLocatorSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return j.b.c.a.a.i("ServiceLocator.getInstance()");
    }
}
