/*
 * Handles a failed article search by posting a failure with the localized server-error text to the
 * repository's article-search live data. It does so only while that live data still holds the
 * pending state this handler was created for.
 */
package app.catalog;

import androidx.lifecycle.MutableLiveData;

import app.dialog.Resource;
import app.di.AppContainer;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class ArticleSearchErrorConsumer<T> implements Consumer<Throwable> {
    public final SearchRepository viewModel;
    public final Resource.Pending expectedState;

    public ArticleSearchErrorConsumer(SearchRepository searchRepository, Resource.Pending pending) {
        this.viewModel = searchRepository;
        this.expectedState = pending;
    }

    @Override
    public void accept(Throwable th) {
        // The check compares with the pending state captured when the search started. A late error
        // from an older search therefore cannot overwrite the state of a newer one.
        if (Objects.equals(this.viewModel.articlesSearchLiveData.getValue(), this.expectedState)) {
            MutableLiveData<Resource<ArticlesSearchResult>> pVar = this.viewModel.articlesSearchLiveData;
            AppContainer instance = AppContainer.getInstance();
            String string = instance.appContext.getString(R.string.error_contacting_server);
            pVar.postValue(new Resource.Failure<>(string, true, null, false));
        }
    }
}
