/*
 * Error handler for the profile request. It converts the error into an error Resource with the
 * owner's application and publishes it on profileState, the same LiveData that ProfileIdConsumer
 * fills on success.
 */
package app.collections.articles;

import app.article.share.CatalogHelpers;
import app.dialog.Resource;

import androidx.lifecycle.MutableLiveData;

public final class ProfileErrorConsumer implements io.reactivex.functions.Consumer {
    public final CollectionArticlesViewModel owner;

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        MutableLiveData<Resource<String>> profileState = this.owner.profileState;
        profileState.setValue(CatalogHelpers.toError(th, this.owner.getApplication()));
    }

    public ProfileErrorConsumer(CollectionArticlesViewModel collectionArticlesViewModel) {
        this.owner = collectionArticlesViewModel;
    }
}
