/*
 * Consumer that discards whatever it receives. One shared INSTANCE is kept because it holds no
 * state.
 */
package app.auth.device;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Object obj) {
        // Errors are deliberately ignored
    }
}
