package app.catalog.search;

import app.dialog.ArticleItem;

/**
 * Passes every article result to the search view model unchanged, whether it is success, failure
 * or pending.
 */
public final class ResultForwarder extends c1.v.c.m implements c1.v.b.l {
    public final SearchViewModel presenter;

    @Override
    public Object g(Object obj) {
        ArticleItem articleItem = (ArticleItem) obj;
        c1.v.c.k.e(articleItem, "it");
        this.presenter.emitArticleResult(articleItem);
        return c1.o.a;
    }

    public ResultForwarder(SearchViewModel searchViewModel) {
        super(1);
        this.presenter = searchViewModel;
    }
}
