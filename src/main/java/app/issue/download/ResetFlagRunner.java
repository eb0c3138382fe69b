/*
 * Shared completion action that clears MyLibraryCatalog.refreshing, as ErrorLogger does on error.
 */
package app.issue.download;

import io.reactivex.functions.Action;

public final class ResetFlagRunner implements Action {
    public static final ResetFlagRunner INSTANCE = new ResetFlagRunner();

    @Override public final void run() {
        MyLibraryCatalog.refreshing = false;
    }
}
