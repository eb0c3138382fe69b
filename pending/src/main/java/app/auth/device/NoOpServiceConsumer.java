package app.auth.device;

/**
 * Success consumer that discards the loaded service.
 */
public final class NoOpServiceConsumer implements s1.c.d0.e {
    public static final NoOpServiceConsumer INSTANCE = new NoOpServiceConsumer();

    @Override
    public final void accept(Object o) {
        // The loaded service is ignored.
    }
}
