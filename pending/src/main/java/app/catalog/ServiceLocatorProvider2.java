package app.catalog;

import helpers.ServiceLocatorHelper;

/**
 * Lazy supplier for the NewspaperQuery provider, resolved on the first getValue call.
 */
public final class ServiceLocatorProvider2 extends c1.v.c.m implements c1.v.b.a {
    public static final ServiceLocatorProvider2 INSTANCE = new ServiceLocatorProvider2();

    public ServiceLocatorProvider2() {
        // Zero is the arity: invoke takes no arguments.
        super(0);
    }

    @Override
    public Object invoke() {
        return ServiceLocatorHelper.locate("ServiceLocator.getInstance()");
    }
}
