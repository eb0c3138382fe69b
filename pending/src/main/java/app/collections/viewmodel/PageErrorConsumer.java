package app.collections.viewmodel;

import android.app.Application;

import app.article.share.CatalogHelpers;

import c1.v.c.k;

import io.reactivex.functions.Consumer;

import o1.q.p;

/**
 * Turns a failed page load into an error result on the same page data that successes use.
 */
public final class PageErrorConsumer<T> implements Consumer {
    public final CollectionsViewModel viewModel;

    public PageErrorConsumer(CollectionsViewModel collectionsviewmodel) {
        viewModel = collectionsviewmodel;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        p p1 = viewModel.pageData;
        k.d(throwable, "it");
        // The application context is passed to CatalogHelpers.toError along with the throwable.
        Application app = viewModel.getApplication();
        k.d(app, "getApplication()");
        p1.l(CatalogHelpers.toError(throwable, app));
    }
}
