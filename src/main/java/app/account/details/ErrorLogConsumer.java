/*
 * Stateless consumer that forwards any throwable to LogRouter under the "AccountDetails" tag;
 * INSTANCE is the shared instance.
 */
package app.account.details;

import app.logging.LogRouter;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public void accept(Throwable th) {
        LogRouter.broadcast.errorThrowable("AccountDetails", th);
    }
}
