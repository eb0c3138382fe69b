package app.catalog;

import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import app.dialog.Resource;

import java.util.List;

/**
 * Records a featured-content load error as a Failure and notifies the callback with the new state.
 */
public final class FeaturedErrorConsumer<T> implements s1.c.d0.e {

    public final c1.v.b.l callback;
    public final FeaturedContentStore viewModel;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        FeaturedContentStore store = this.viewModel;
        Resource<List<FeaturedContent>> featuredContent = store.featuredContent;
        // A null throwable message is stored as an empty string.
        String message = throwable.getMessage();
        Resource.Failure failure = Resource.copyFailure(featuredContent, message == null ? "" : message, false, null, false, 12, null);
        store.featuredContent = failure;
        this.callback.g(this.viewModel.featuredContent);
    }

    public FeaturedErrorConsumer(FeaturedContentStore viewModel, c1.v.b.l callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }
}
