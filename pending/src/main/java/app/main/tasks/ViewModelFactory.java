package app.main.tasks;

/**
 * Provider that builds a new StartupViewModel on every get; the holder keeps one factory.
 */
public final class ViewModelFactory implements t1.a.a {

    @Override // t1.a.a
    public Object get() {
        return new StartupViewModel();
    }

    public static final class SingletonHolder {
        public static final ViewModelFactory instance = new ViewModelFactory();
    }
}
