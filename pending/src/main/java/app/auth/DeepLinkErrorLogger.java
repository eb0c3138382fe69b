package app.auth;

import app.logging.LogRouter;

/**
 * Shared stateless consumer that logs deep link stream errors under the "DeepLink" tag.
 */
public final class DeepLinkErrorLogger implements s1.c.d0.e {
    public static final DeepLinkErrorLogger instance = new DeepLinkErrorLogger();

    @Override
    public final void accept(Object obj) {
        LogRouter.broadcast.error("DeepLink", (Throwable) obj);
    }
}
