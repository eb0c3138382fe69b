/*
 * Error handler for the subscription request. It converts the error into an error Resource, using
 * the owner's application, and publishes it on articlesState, the LiveData that
 * FirstProfileConsumer fills with the first issue on success.
 */
package app.collections.articles;

import app.article.share.CatalogHelpers;
import app.catalog2.Issue;
import app.dialog.Resource;

import androidx.lifecycle.MutableLiveData;

public final class SubscriptionErrorConsumer implements io.reactivex.functions.Consumer {
    public final CollectionArticlesViewModel owner;

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        MutableLiveData<Resource<Issue>> articlesState = this.owner.articlesState;
        articlesState.setValue(CatalogHelpers.toError(th, this.owner.getApplication()));
    }

    public SubscriptionErrorConsumer(CollectionArticlesViewModel collectionArticlesViewModel) {
        this.owner = collectionArticlesViewModel;
    }
}
