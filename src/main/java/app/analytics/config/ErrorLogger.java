package app.analytics.config;

import io.reactivex.functions.Consumer;

/**
 * Error sink for the config fetch stream; errors are ignored.
 */
public final class ErrorLogger<T> implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    /**
     * Accepts and drops every error, so a failed parse leaves the previous configs in place.
     */
    @Override
    public void accept(Throwable throwable) {
    }
}
