/*
 * Shared success handler that ignores its value, for a subscribe call that needs a Consumer but
 * uses no result.
 */
package app.auth.device;

public final class NoOpServiceConsumer implements io.reactivex.functions.Consumer {
    public static final NoOpServiceConsumer INSTANCE = new NoOpServiceConsumer();

    @Override
    public final void accept(Object o) {
        // The loaded service is ignored.
    }
}
