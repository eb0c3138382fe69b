package app.auth.provider;

import app.di.AppContainer;

/**
 * Shared stateless consumer that passes stream errors to the remote config error handler.
 */
public final class ErrorLogger implements s1.c.d0.e {
    public static final ErrorLogger instance = new ErrorLogger();
    public ErrorLogger(){}
    @Override
    public final void accept(Object t) {
        Throwable it = (Throwable)t;
        AppContainer.getInstance().remoteConfig.onError(it);
    }
}
