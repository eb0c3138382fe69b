/*
 * An action that reports true to the callback when run, the counterpart of ErrorFlagConsumer's
 * false.
 */
package app.catalog;

import io.reactivex.functions.Action;
import kotlin.jvm.functions.Function1;

public final class SuccessAction implements Action {
    public final Function1 callback;

    public SuccessAction(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.invoke(Boolean.TRUE);
    }
}
