/*
 * Provider that builds a new ViewModelFactoryModule from the current view-model provider map on
 * every get(). AppComponent wraps it in DoubleCheck.
 */
package app.di;

import java.util.Map;
import androidx.lifecycle.ViewModel;
import javax.inject.Provider;

public final class ViewModelModule implements Provider {
    public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

    public ViewModelModule(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    @Override // Provider
    public Object get() {
        return new ViewModelFactoryModule(this.mapProvider.get());
    }
}
