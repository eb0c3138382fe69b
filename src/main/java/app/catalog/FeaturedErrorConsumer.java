/*
 * Handles errors from the featured-content load. It turns the store's featuredContent into a
 * failure carrying the throwable's message (an empty string when the message is null), the
 * previous value and the active flag. It then hands the updated resource to the callback.
 */
package app.catalog;

import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import app.dialog.Resource;

import java.util.List;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class FeaturedErrorConsumer<T> implements Consumer {

    public final Function1 callback;
    public final FeaturedContentStore viewModel;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        FeaturedContentStore store = this.viewModel;
        Resource<List<FeaturedContent>> featuredContent = store.featuredContent;
        String message = throwable.getMessage();
        Resource.Failure failure = featuredContent.copyFailure(message == null ? "" : message, false, featuredContent.valueOrNull(), featuredContent.getActive());
        store.featuredContent = failure;
        // The field is read after the assignment, so the callback gets the failure just stored.
        this.callback.invoke(this.viewModel.featuredContent);
    }

    public FeaturedErrorConsumer(FeaturedContentStore viewModel, Function1 callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }
}
