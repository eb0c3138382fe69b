package app.collections.articles;

import app.article.share.CatalogHelpers;
import app.catalog2.Issue;
import app.dialog.Resource;

import o1.q.p;

/**
 * Reports a failed subscription lookup to the articles state as an error resource.
 */
public final class SubscriptionErrorConsumer<T> implements s1.c.d0.e {
    public final CollectionArticlesViewModel owner;

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        p<Resource<Issue>> pVar = this.owner.articlesState;
        pVar.l(CatalogHelpers.toError(th, this.owner.application));
    }

    public SubscriptionErrorConsumer(CollectionArticlesViewModel collectionArticlesViewModel) {
        this.owner = collectionArticlesViewModel;
    }
}
