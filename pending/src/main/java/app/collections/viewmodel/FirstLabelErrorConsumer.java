package app.collections.viewmodel;

import android.app.Application;

import app.article.share.CatalogHelpers;

import c1.v.c.k;

import io.reactivex.functions.Consumer;

import o1.q.p;

/**
 * Turns a failed label load into an error result on the label data, not the page data.
 */
public final class FirstLabelErrorConsumer<T> implements Consumer {
    public final CollectionsViewModel viewModel;

    public FirstLabelErrorConsumer(CollectionsViewModel collectionsviewmodel) {
        viewModel = collectionsviewmodel;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        p p1 = viewModel.labelData;
        k.d(throwable, "it");
        Application app = viewModel.getApplication();
        k.d(app, "getApplication()");
        p1.l(CatalogHelpers.toError(throwable, app));
    }
}
