package app.publications.listeners;

/**
 * Shared no-argument action that does nothing; used where a completion callback is required but no
 * follow-up is needed.
 */
public final class EmptyAction extends c1.v.c.m implements c1.v.b.a {
    public static final EmptyAction INSTANCE = new EmptyAction();

    public EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return c1.o.a;
    }
}
