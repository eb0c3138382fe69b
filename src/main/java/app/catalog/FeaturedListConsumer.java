/*
 * Handles a successful featured-content load by replacing the store's featuredContent with a
 * success holding the received list and the previous active flag. It then passes the new resource
 * to the callback.
 */
package app.catalog;

import app.dialog.Resource;

import java.util.List;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class FeaturedListConsumer<T> implements Consumer {

    public final Function1 callback;
    public final FeaturedContentStore viewModel;

    @Override
    public void accept(Object o) {
        List list = (List) o;
        FeaturedContentStore store = this.viewModel;
        Resource.Success success = store.featuredContent.copySuccess(list, store.featuredContent.getActive());
        store.featuredContent = success;
        // The callback runs after the store is updated, so it and any later reader see the same
        // resource.
        this.callback.invoke(this.viewModel.featuredContent);
    }

    public FeaturedListConsumer(FeaturedContentStore viewModel, Function1 callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }
}
