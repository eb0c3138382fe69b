/*
 * Logs errors from a deep-link stream under the tag "DeepLink" through the shared log router, and
 * offers one static instance.
 */
package app.auth;

import app.logging.LogRouter;

public final class DeepLinkErrorLogger implements io.reactivex.functions.Consumer {
    public static final DeepLinkErrorLogger instance = new DeepLinkErrorLogger();

    @Override
    public final void accept(Object obj) {
        LogRouter.broadcast.errorThrowable("DeepLink", (Throwable) obj);
    }
}
