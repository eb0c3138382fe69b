/*
 * Read-only view of the collections screen state: the selected collection, its cid, a loading
 * flag, and LiveData streams of the collections, profile id and subscription issue, plus a reload
 * trigger.
 */
package app.collections.articles;

import androidx.lifecycle.LiveData;

import app.catalog2.Issue;
import app.comments.CollectionList;
import app.dialog.Resource;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public interface CollectionsState {
    Collection getSelectedCollection();

    String getCid();

    boolean isLoading();

    LiveData<Resource<CollectionList>> observeCollections();

    LiveData<Resource<String>> observeProfileId();

    LiveData<Resource<Issue>> observeSubscription();

    void reload();
}
