package app.catalog;

import app.dialog.Resource;

import java.util.List;

/**
 * Stores the list as a Success copy of the current featured state, then passes the updated state
 * to the callback.
 */
public final class FeaturedListConsumer<T> implements s1.c.d0.e {

    public final c1.v.b.l callback;
    public final FeaturedContentStore viewModel;

    @Override
    public void accept(Object o) {
        List list = (List) o;
        FeaturedContentStore store = this.viewModel;
        Resource.Success success = Resource.copySuccess(store.featuredContent, list, false, 2, null);
        store.featuredContent = success;
        this.callback.g(this.viewModel.featuredContent);
    }

    public FeaturedListConsumer(FeaturedContentStore viewModel, c1.v.b.l callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }
}
