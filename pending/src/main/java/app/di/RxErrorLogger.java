package app.di;

import app.logging.LogRouter;

/**
 * Sends every received throwable to the log router under the label "RX Exception".
 */
public final class RxErrorLogger implements s1.c.d0.e {
    public static final RxErrorLogger INSTANCE = new RxErrorLogger();

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        LogRouter.broadcast.logError("RX Exception", (Throwable) obj);
    }
}
