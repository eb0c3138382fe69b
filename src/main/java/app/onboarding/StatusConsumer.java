/*
 * Passes each status emitted by a request to the caller's completion callback.
 */
package app.onboarding;

import kotlin.jvm.functions.Function1;
import java.util.Objects;
import io.reactivex.functions.Consumer;

public final class StatusConsumer<T> implements Consumer {
    public final Function1 completion;

    public StatusConsumer(Function1 completion) {
        this.completion = completion;
    }

    @Override // Consumer
    public void accept(Object obj) {
        Function1 callback = this.completion;
        // A non-CompletionState value fails the cast with ClassCastException before the callback
        // runs.
        Objects.requireNonNull((CompletionState) obj, "status");
        callback.invoke(obj);
    }
}
