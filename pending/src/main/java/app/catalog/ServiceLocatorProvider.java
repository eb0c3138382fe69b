package app.catalog;

import app.util.ServiceLocatorHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the service locator lazily, through ServiceLocatorHelper.
 */
public final class ServiceLocatorProvider extends Lambda implements Function0 {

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
