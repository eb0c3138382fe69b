package app.billing;

import j.b.a.a.i;

/** Ignores the result of a consume request. */
public final class NoOpConsumeListener implements i {

    /**
     * This has no state, so one instance is shared.
     */
    public static final NoOpConsumeListener instance = new NoOpConsumeListener();

    @Override
    public final void a(j.b.a.a.g noName_0, String noName_1) {
    }
}
