package app.feature;

import app.main.tasks.StartupViewModel;

/**
 * Returns a new StartupViewModel on each get; the view model takes no dependencies.
 */
public final class ViewModelFactory_Factory implements javax.inject.Provider<StartupViewModel> {

    public static final class InstanceHolder {
        public static final ViewModelFactory_Factory INSTANCE = new ViewModelFactory_Factory();
    }

    @Override
    public StartupViewModel get() {
        return new StartupViewModel();
    }
}
