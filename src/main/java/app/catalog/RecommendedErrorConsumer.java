/*
 * Handles errors from the recommended load. The store's publications become a failure with the
 * throwable's message, or an empty string when there is none, keeping the previous value and
 * active flag. No callback runs, unlike the success path in RecommendedItemsConsumer.
 */
package app.catalog;

import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import app.dialog.Resource;

import java.util.List;
import io.reactivex.functions.Consumer;

public final class RecommendedErrorConsumer<T> implements Consumer {

    public final FeaturedContentStore viewModel;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        FeaturedContentStore store = this.viewModel;
        Resource<List<FeaturedContent.FeaturedContentPublication>> publications = store.publications;
        String message = throwable.getMessage();
        store.publications = publications.copyFailure(message == null ? "" : message, false, publications.valueOrNull(), publications.getActive());
    }

    public RecommendedErrorConsumer(FeaturedContentStore viewModel) {
        this.viewModel = viewModel;
    }
}
