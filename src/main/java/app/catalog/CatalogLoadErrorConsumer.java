/*
 * Ends a failed catalog load. It moves the holder's state to a failure that keeps the previous
 * value and active flag, then hands that state to the caller's callback.
 */
package app.catalog;

import app.dialog.Resource;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class CatalogLoadErrorConsumer<T> implements Consumer<Throwable> {
    public final CatalogStateHolder holder;
    public final Function1 onComplete;

    public CatalogLoadErrorConsumer(CatalogStateHolder catalogStateHolder, Function1 function1) {
        this.holder = catalogStateHolder;
        this.onComplete = function1;
    }

    @Override
    public void accept(Throwable th) {
        CatalogStateHolder holder = this.holder;
        // The throwable's message is not used; the failure always gets an empty message with the
        // flag set to true.
        holder.setState(holder.state.copyFailure("", true, holder.state.valueOrNull(), holder.state.getActive()));
        this.onComplete.invoke(this.holder.state);
    }
}
