/*
 * Rx error callback that turns a Throwable into an error resource, using the view model's
 * Application, and publishes it to the articles state.
 */
package app.collections.viewmodel;

import android.app.Application;

import app.article.share.CatalogHelpers;

import java.util.Objects;

import io.reactivex.functions.Consumer;

import androidx.lifecycle.MutableLiveData;

public final class FirstLabelErrorConsumer implements Consumer {
    public final CollectionsViewModel viewModel;

    public FirstLabelErrorConsumer(CollectionsViewModel collectionsviewmodel) {
        viewModel = collectionsviewmodel;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        MutableLiveData articlesState = viewModel.articlesState;
        Objects.requireNonNull(throwable, "it");
        // toError needs the Application. A missing one fails here with NullPointerException and
        // the state is left unchanged.
        Application app = viewModel.getApplication();
        Objects.requireNonNull(app, "getApplication()");
        articlesState.setValue(CatalogHelpers.toError(throwable, app));
    }
}
