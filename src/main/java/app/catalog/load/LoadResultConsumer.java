/*
 * Final subscriber for CatalogViewModel.loadCids. Single calls it with either the list or the
 * error, and it ignores both. It passes the cids state to the callback, which doOnSuccess or
 * doOnError has already set to Success or Failure.
 */
package app.catalog.load;

import io.reactivex.functions.BiConsumer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LoadResultConsumer<T1, T2> implements BiConsumer<List<String>, Throwable>
{
    public final CatalogViewModel viewModel;
    public final Function1 callback;

    public LoadResultConsumer(final CatalogViewModel viewModel, final Function1 callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }
    
    @Override
    public void accept(final List<String> list, final Throwable t) {
        callback.invoke(viewModel.cids);
    }
}
