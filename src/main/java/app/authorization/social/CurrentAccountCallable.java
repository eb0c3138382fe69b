/*
 * Singleton Callable that, when called, asks the app container's download manager to register the
 * default device and returns whatever that call returns.
 */
package app.authorization.social;

import java.util.concurrent.Callable;

import app.di.AppContainer;

public final class CurrentAccountCallable implements Callable {
    public static final CurrentAccountCallable INSTANCE = new CurrentAccountCallable();

    @Override
    public Object call() throws Exception {
        AppContainer instance = AppContainer.getInstance();
        return instance.getDownloadManager().registerDefaultDevice();
    }
}
