/*
 * Handles errors from an article search. While the search live data still holds the pending value
 * of its request, it replaces it with a failure showing the localized error_contacting_server
 * message and no value. The thrown error itself is not read.
 */
package app.catalog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import app.di.AppContainer;
import app.dialog.Resource;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class ServerErrorHandler<T> implements Consumer {

    public final Resource.Pending expected;
    public final SearchRepository viewModel;

    @Override
    public void accept(Object o) {
        if (Objects.equals(this.viewModel.articlesSearchLiveData.getValue(), this.expected)) {
            MutableLiveData<Resource<ArticlesSearchResult>> liveData = this.viewModel.articlesSearchLiveData;
            AppContainer locator = AppContainer.getInstance();
            String message = locator.appContext.getString(R.string.error_contacting_server);
            // Unlike the copyFailure paths in the other handlers, this one drops the previous
            // value (null) and sets the active flag to false.
            liveData.setValue(new Resource.Failure<>(message, true, null, false));
        }
    }

    public ServerErrorHandler(SearchRepository viewModel, Resource.Pending expected) {
        this.viewModel = viewModel;
        this.expected = expected;
    }
}
