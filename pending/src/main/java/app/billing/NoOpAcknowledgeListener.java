package app.billing;

/**
 * Ignores the result of an acknowledge request. It has no state, so one instance is shared.
 */
public final class NoOpAcknowledgeListener implements j.b.a.a.b {

    public static final NoOpAcknowledgeListener instance = new NoOpAcknowledgeListener();

    @Override
    public final void a(j.b.a.a.g it) {
    }
}
