/*
 * Success handler for the collections request. It drops the collection that is already open from
 * the fetched list, tags the list with the profile id it was fetched for, and publishes it on the
 * owner's titlesState.
 */
package app.collections.articles;

import app.comments.CollectionList;

import app.dialog.Resource;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Objects;

public final class ListCollectionsConsumer implements io.reactivex.functions.Consumer {
    public final CollectionArticlesViewModel owner;
    public final String profileId;

    @Override
    public void accept(Object obj) {
        CollectionList collectionList = (CollectionList) obj;
        int size = collectionList.size();
        // Leave out the collection that is already open
        for (int i = 0; i < size; i++) {
            Collection collection = collectionList.get(i);
            if (Objects.equals(collection.id, this.owner.collection.id)) {
                // Removing inside the loop works only because the loop breaks at once. Only the
                // first matching id is dropped, so later duplicates stay, and Objects.equals lets
                // two null ids match.
                collectionList.remove(i);
                break;
            }
        }
        // The adapter reads filter as the profile id that each row click passes on, so it must be
        // set before the list is published.
        collectionList.filter = this.profileId;
        this.owner.titlesState.setValue(new Resource.Success(collectionList, false));
    }

    public ListCollectionsConsumer(CollectionArticlesViewModel collectionArticlesViewModel, String str) {
        this.owner = collectionArticlesViewModel;
        this.profileId = str;
    }
}
