/*
 * Marks the session settings inactive when called and returns kotlin.Unit, so callers learn only
 * that the reset ran; the instance field holds one shared callable.
 */
package app.main.tasks;

import app.di.AppContainer;

import java.util.concurrent.Callable;

public final class SettingsResetCallable<V> implements Callable<Object> {
    public static final SettingsResetCallable instance = new SettingsResetCallable<>();

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AppContainer serviceLocator = AppContainer.getInstance();
        java.util.Objects.requireNonNull(serviceLocator, "ServiceLocator.getInstance()");
        serviceLocator.getSessionSettings().setActive(false);
        return kotlin.Unit.INSTANCE;
    }
}
