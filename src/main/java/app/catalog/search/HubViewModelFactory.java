/*
 * Factory that checks an application, an argument bundle and a Conductor router for null and keeps
 * them to construct CatalogSearchVM.
 */
package app.catalog.search;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.bluelinelabs.conductor.Router;
import java.util.Objects;
import android.app.Application;
import android.os.Bundle;


public final class HubViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public final Application application;

    public final Bundle args;

    public final Router router;

    public HubViewModelFactory(Application application, Bundle bundle, Router dialogRouter) {
        super(application);
        Objects.requireNonNull(application, "app");
        Objects.requireNonNull(bundle, "args");
        Objects.requireNonNull(dialogRouter, "router");
        this.application = application;
        this.args = bundle;
        this.router = dialogRouter;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        Objects.requireNonNull(cls, "modelClass");
        // Whatever class is requested, a fresh CatalogSearchVM is returned under an unchecked
        // cast. Requesting another ViewModel type therefore yields a ClassCastException where the
        // caller uses it.
        return (T) new CatalogSearchVM(this.application, this.args, this.router);
    }
}
