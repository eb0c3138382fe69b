/*
 * Shared Action that does nothing, for callers that need an Action callback but have no work to
 * do.
 */
package app.comments.tasks;

public final class NoOpAction implements io.reactivex.functions.Action {
    public static final NoOpAction instance = new NoOpAction();

    @Override
    public final void run() {
    }
}
