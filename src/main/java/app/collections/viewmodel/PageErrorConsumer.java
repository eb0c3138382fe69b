/*
 * Rx error callback for page loads: it converts the Throwable with the view model's Application
 * and publishes the error resource to the collections state.
 */
package app.collections.viewmodel;

import android.app.Application;

import app.article.share.CatalogHelpers;

import java.util.Objects;

import io.reactivex.functions.Consumer;

import androidx.lifecycle.MutableLiveData;

public final class PageErrorConsumer implements Consumer {
    public final CollectionsViewModel viewModel;

    public PageErrorConsumer(CollectionsViewModel collectionsviewmodel) {
        viewModel = collectionsviewmodel;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        MutableLiveData collectionsState = viewModel.collectionsState;
        Objects.requireNonNull(throwable, "it");
        // toError needs the Application. requireNonNull stops a missing one before the state is
        // touched.
        Application app = viewModel.getApplication();
        Objects.requireNonNull(app, "getApplication()");
        collectionsState.setValue(CatalogHelpers.toError(throwable, app));
    }
}
