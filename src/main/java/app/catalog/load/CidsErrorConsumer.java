/*
 * Handles an error from the cid stage by putting the newspapers stage into the error state built
 * by CatalogHelpers.toError, then passing that state to the caller's callback. The cids field gets
 * its own error state through fetchCids' doOnError.
 */
package app.catalog.load;

import app.article.share.CatalogHelpers;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CidsErrorConsumer<T> implements Consumer
{
    public final CatalogViewModel viewModel;
    public final Function1 callback;

    @Override
    public void accept(final Object o) {
        Throwable t = (Throwable) o;
        Intrinsics.checkNotNullExpressionValue(t, "it");
        viewModel.setNewspapers(CatalogHelpers.toError(t, viewModel.context));
        // The field is read after it is set, so the callback receives the error resource that was
        // just stored.
        callback.invoke(viewModel.newspapers);
    }

    public CidsErrorConsumer(final CatalogViewModel viewModel, final Function1 callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }
}
