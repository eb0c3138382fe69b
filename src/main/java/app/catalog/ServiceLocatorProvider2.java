/*
 * A zero-argument function whose shared instance returns the app container's library repository.
 * PublicationSearchViewModel wraps it in a lazy delegate, so the lookup happens on first use.
 */
package app.catalog;

import app.di.AppContainer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceLocatorProvider2 extends Lambda implements Function0 {
    public static final ServiceLocatorProvider2 INSTANCE = new ServiceLocatorProvider2();

    public ServiceLocatorProvider2() {
        super(0);
    }

    @Override
    public Object invoke() {
        return AppContainer.getInstance().getLibraryRepository();
    }
}
