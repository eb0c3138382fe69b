package app.catalog;

/**
 * Supplies the service locator lazily for CatalogRepository.
 */
public final class RepositoryServiceLocatorSupplier extends c1.v.c.m implements c1.v.b.a {
    public static final RepositoryServiceLocatorSupplier INSTANCE = new RepositoryServiceLocatorSupplier();

    public RepositoryServiceLocatorSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return j.b.c.a.a.i("ServiceLocator.getInstance()");
    }
}
