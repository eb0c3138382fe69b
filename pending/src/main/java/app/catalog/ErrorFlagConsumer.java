package app.catalog;

/**
 * Reports any error as false, ignoring its details.
 */
public final class ErrorFlagConsumer<T> implements s1.c.d0.e {
    public final c1.v.b.l callback;

    public ErrorFlagConsumer(c1.v.b.l callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        this.callback.g(Boolean.FALSE);
    }
}
