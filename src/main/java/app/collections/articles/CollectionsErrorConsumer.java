/*
 * Error handler for the collections request started in ProfileIdConsumer. It turns the thrown
 * error into an error Resource, using the owner's application, and publishes it on the owner's
 * titlesState, so observers of the collections list see the failure.
 */
package app.collections.articles;

import app.article.share.CatalogHelpers;
import app.comments.CollectionList;

import app.dialog.Resource;

import androidx.lifecycle.MutableLiveData;

public final class CollectionsErrorConsumer implements io.reactivex.functions.Consumer {
    public final CollectionArticlesViewModel owner;

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        MutableLiveData<Resource<CollectionList>> titlesState = this.owner.titlesState;
        titlesState.setValue(CatalogHelpers.toError(th, this.owner.getApplication()));
    }

    public CollectionsErrorConsumer(CollectionArticlesViewModel collectionArticlesViewModel) {
        this.owner = collectionArticlesViewModel;
    }
}
