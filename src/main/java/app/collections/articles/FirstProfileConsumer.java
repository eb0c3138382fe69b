/*
 * Receives a list result and publishes its first element as the successful subscription Issue on
 * the owner's articlesState.
 */
package app.collections.articles;

import app.catalog2.Issue;
import app.dialog.Resource;

import java.util.List;

import kotlin.collections.CollectionsKt;

import androidx.lifecycle.MutableLiveData;

public final class FirstProfileConsumer implements io.reactivex.functions.Consumer {
    public final CollectionArticlesViewModel owner;

    @Override
    public void accept(Object obj) {
        List list = (List) obj;
        // A null or empty list is published as a Failure with an empty message, so an empty result
        // shows as an error state, not a success.
        if (list == null || list.size() <= 0) {
            this.owner.articlesState.setValue(new Resource.Failure("", false, null, false));
            return;
        }
        MutableLiveData<Resource<Issue>> articlesState = this.owner.articlesState;
        Object first = CollectionsKt.first(list);
        // Only the first element is used and any later ones are ignored; for a list of three
        // issues, observers receive the first.
        articlesState.setValue(new Resource.Success(first, false));
    }

    public FirstProfileConsumer(CollectionArticlesViewModel collectionArticlesViewModel) {
        this.owner = collectionArticlesViewModel;
    }
}
