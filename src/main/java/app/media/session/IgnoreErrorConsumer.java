package app.media.session;

import io.reactivex.functions.Consumer;

// Error handler that drops errors from the playlist item stream.
public final class IgnoreErrorConsumer<T> implements Consumer {
    /**
     * Shared stateless instance; accept does nothing with the error.
     */
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer<>();

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
    }
}
