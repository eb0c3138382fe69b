/*
 * Contract for a paged collection feed that exposes page and label results as LiveData and can be
 * refreshed.
 */
package app.collections.viewmodel;

import androidx.lifecycle.LiveData;

import app.comments.CollectionList;
import app.dialog.Resource;
import app.catalog2.Issue;

public interface FeedSource {
    boolean hasMore();

    LiveData<Resource<CollectionList>> pageResult();

    LiveData<Resource<Issue>> labelsResult();

    String getCid();

    void refresh();
}
