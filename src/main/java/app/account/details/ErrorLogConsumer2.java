/*
 * Shared stateless RxJava error consumer that logs any throwable through the log router under the
 * "AccountDetails" tag.
 */
package app.account.details;

import app.logging.LogRouter;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer2 implements Consumer {

    public static final ErrorLogConsumer2 INSTANCE = new ErrorLogConsumer2();

    @Override
    public void accept(Object x) {
        LogRouter.broadcast.errorThrowable("AccountDetails", (Throwable)x);
    }
}
