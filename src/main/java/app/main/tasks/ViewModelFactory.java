/*
 * Supplies a new StartupViewModel on every get call; SingletonHolder keeps one shared factory.
 */
package app.main.tasks;

public final class ViewModelFactory implements javax.inject.Provider {

    @Override // javax.inject.Provider
    public Object get() {
        return new StartupViewModel();
    }

    public static final class SingletonHolder {
        public static final ViewModelFactory instance = new ViewModelFactory();
    }
}
