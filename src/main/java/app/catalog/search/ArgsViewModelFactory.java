/*
 * Builds PublicationDetailsViewModel instances from an application, an argument bundle and a
 * Conductor router, each checked for null when the factory is constructed.
 */
package app.catalog.search;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.bluelinelabs.conductor.Router;
import java.util.Objects;
import android.app.Application;
import android.os.Bundle;


public final class ArgsViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public final Application application;

    public final Bundle args;

    public final Router router;

    public ArgsViewModelFactory(Application application, Bundle bundle, Router dialogRouter) {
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
        // The requested class is only null-checked, and every call returns a new
        // PublicationDetailsViewModel under an unchecked cast. Asking for an unrelated type
        // therefore gives a ClassCastException where the caller uses the result.
        return (T) new PublicationDetailsViewModel(this.application, this.args, this.router);
    }
}
