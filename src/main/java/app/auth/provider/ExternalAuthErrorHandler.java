/*
 * Error consumer that prints the throwable's stack trace and hands its message, which may be null,
 * to the callback's onMessage.
 */
package app.auth.provider;

import app.auth.AuthProvider;

public final class ExternalAuthErrorHandler implements io.reactivex.functions.Consumer {
    public final AuthProvider.ResultCallback callback;

    public ExternalAuthErrorHandler(AuthProvider.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object t) {
        AuthProvider.ResultCallback it = callback;
        Throwable throwable = (Throwable) t;
        throwable.printStackTrace();
        it.onMessage(throwable.getMessage());
    }
}
