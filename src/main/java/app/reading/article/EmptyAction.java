/*
 * Serves as the do-nothing success callback of the presenter's quick-bookmark subscription; it
 * keeps no state, so one shared instance is enough.
 */
package app.reading.article;

import io.reactivex.functions.Action;

/**
 * Action that does nothing.
 */
public final class EmptyAction implements Action {
    public static final EmptyAction INSTANCE = new EmptyAction();

    public final void run() {
    }
}
