/*
 * Handles a successful recommended load by storing the response items as a success in the store's
 * publications, keeping the active flag. It then runs the callback with no argument.
 */
package app.catalog;

import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

import app.dialog.Resource;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function0;

public final class RecommendedItemsConsumer<T> implements Consumer {

    public final Function0 callback;
    public final FeaturedContentStore viewModel;

    @Override
    public void accept(Object o) {
        FeaturedContentRecommendedResponse response = (FeaturedContentRecommendedResponse) o;
        FeaturedContentStore store = this.viewModel;
        store.publications = store.publications.copySuccess(response.getItems(), store.publications.getActive());
        // The callback runs after the assignment, so it can read the new publications from the
        // store.
        this.callback.invoke();
    }

    public RecommendedItemsConsumer(FeaturedContentStore viewModel, Function0 callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }
}
