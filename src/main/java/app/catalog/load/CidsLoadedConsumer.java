/*
 * Handles the loaded cid list for CatalogViewModel.load. An empty list completes the newspapers
 * stage at once with an empty Success. Otherwise it sets Pending and asks CatalogCache for the
 * catalog of this service, restricted to those cids. FilterByCidsLambda then finishes the
 * newspapers state and calls the callback.
 */
package app.catalog.load;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.Resource;
import app.view.util.AppUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

public final class CidsLoadedConsumer<T> implements Consumer {
    public final CatalogViewModel viewModel;
    public final Function1 callback;
    public final Service service;

    public CidsLoadedConsumer(CatalogViewModel viewModel, Function1 onCompleted, Service service) {
        this.viewModel = viewModel;
        this.callback = onCompleted;
        this.service = service;
    }

    @Override
    public void accept(Object o) {
        List cids = (List) o;
        // No catalog request is made for no cids. The callback still runs, so callers always get a
        // final state.
        if (cids.isEmpty()) {
            this.viewModel.setNewspapers(new Resource.Success(EmptyList.INSTANCE, false));
            this.callback.invoke(this.viewModel.newspapers);
        } else {
            // Pending is set before the request, so a reader of newspapers sees the load in
            // progress.
            this.viewModel.setNewspapers(new Resource.Pending<>(null, false));
            NewspaperFilter filter = AppUtils.createDefaultFilter();
            filter.setService(this.service);
            // The request filter is the default filter narrowed to this service and these cids.
            filter.cidList = cids;
            this.viewModel.dataSource.getCatalog(filter, new FilterByCidsLambda(this, cids));
        }
    }
}
