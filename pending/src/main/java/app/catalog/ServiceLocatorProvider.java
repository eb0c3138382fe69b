package app.catalog;

import app.util.ServiceLocatorHelper;

/**
 * Supplies the service locator lazily, through ServiceLocatorHelper.
 */
public final class ServiceLocatorProvider extends c1.v.c.m implements c1.v.b.a {

    public static final ServiceLocatorProvider INSTANCE = new ServiceLocatorProvider();

    @Override
    public Object invoke() {
        return ServiceLocatorHelper.locate("ServiceLocator.getInstance()");
    }

    public ServiceLocatorProvider() {
        // An arity of 0 matches invoke() taking no arguments.
        super(0);
    }
}
