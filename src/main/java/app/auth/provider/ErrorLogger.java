/*
 * Error consumer that forwards each throwable to the remote config report. It has no state, so the
 * shared instance can serve every stream.
 */
package app.auth.provider;

import app.di.AppContainer;

public final class ErrorLogger implements io.reactivex.functions.Consumer {
    public static final ErrorLogger instance = new ErrorLogger();
    public ErrorLogger(){}
    @Override
    public final void accept(Object t) {
        Throwable it = (Throwable)t;
        AppContainer.getInstance().remoteConfig.report(it);
    }
}
