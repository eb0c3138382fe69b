/*
 * Shared error consumer that only prints the throwable's stack trace, leaving all UI state
 * untouched.
 */
package app.authorization.social;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer<T> implements Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        throwable.printStackTrace();
    }
}
