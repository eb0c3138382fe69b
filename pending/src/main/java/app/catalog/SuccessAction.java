package app.catalog;

/**
 * Reports completion as true to the callback.
 */
public final class SuccessAction implements s1.c.d0.a {
    public final c1.v.b.l callback;

    public SuccessAction(c1.v.b.l callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.g(Boolean.TRUE);
    }
}
