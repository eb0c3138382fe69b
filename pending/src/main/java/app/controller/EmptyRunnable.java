package app.controller;

/**
 * Action that does nothing, for callers that need a completion callback.
 */
public final class EmptyRunnable implements s1.c.d0.a {

    public static final EmptyRunnable instance = new EmptyRunnable();

    @Override
    public final void run() {
        //  Nothing
    }
}
