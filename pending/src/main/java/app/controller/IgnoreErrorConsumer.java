package app.controller;

/**
 * Error handler that swallows every throwable it receives; one shared stateless instance.
 */
public final class IgnoreErrorConsumer implements s1.c.d0.e {

    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    @Override
    public final void accept(final Object throwable) {
        //  Ignores error
    }
}
