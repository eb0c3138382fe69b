/*
 * Rx error consumer that clears ConfigLoader.requested and otherwise ignores the throwable.
 */
package app.comments;

import io.reactivex.functions.Consumer;

public final class LoadErrorHandler implements Consumer<Throwable> {
    public static final LoadErrorHandler INSTANCE = new LoadErrorHandler();

    @Override
    public void accept(Throwable th) {
        ConfigLoader.requested = false;
    }
}
