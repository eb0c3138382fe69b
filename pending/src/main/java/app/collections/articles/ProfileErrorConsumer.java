package app.collections.articles;

import app.article.share.CatalogHelpers;
import app.dialog.Resource;

import o1.q.p;

/**
 * Reports a failed profile lookup to the profile state as an error resource.
 */
public final class ProfileErrorConsumer<T> implements s1.c.d0.e {
    public final CollectionArticlesViewModel owner;

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        p<Resource<String>> pVar = this.owner.profileState;
        pVar.l(CatalogHelpers.toError(th, this.owner.application));
    }

    public ProfileErrorConsumer(CollectionArticlesViewModel collectionArticlesViewModel) {
        this.owner = collectionArticlesViewModel;
    }
}
