package app.collections.articles;

import app.article.share.CatalogHelpers;
import app.comments.CollectionList;

import app.dialog.Resource;

import o1.q.p;

/**
 * Reports a failed collections load to the titles state as an error resource.
 */
public final class CollectionsErrorConsumer<T> implements s1.c.d0.e {
    public final CollectionArticlesViewModel owner;

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        p<Resource<CollectionList>> pVar = this.owner.titlesState;
        pVar.l(CatalogHelpers.toError(th, this.owner.application));
    }

    public CollectionsErrorConsumer(CollectionArticlesViewModel collectionArticlesViewModel) {
        this.owner = collectionArticlesViewModel;
    }
}
