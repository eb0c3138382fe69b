/*
 * Shared no-op RxJava action for places that need a completion callback.
 */
package app.controller;

public final class EmptyRunnable implements io.reactivex.functions.Action {

    public static final EmptyRunnable instance = new EmptyRunnable();

    @Override
    public final void run() {
        //  Nothing
    }
}
