/*
 * Ignores the value it receives and reports false to the callback, the counterpart of
 * SuccessAction's true.
 */
package app.catalog;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class ErrorFlagConsumer<T> implements Consumer {
    public final Function1 callback;

    public ErrorFlagConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        this.callback.invoke(Boolean.FALSE);
    }
}
