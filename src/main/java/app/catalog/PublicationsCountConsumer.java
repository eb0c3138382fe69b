/*
 * Handles a successful publications search page. It publishes the result only while the
 * controller's live data still equals the pending value it was created with, so results from a
 * superseded request are dropped.
 */
package app.catalog;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.dialog.Resource;
import app.catalog2.Issue;

import java.util.List;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class PublicationsCountConsumer<T> implements Consumer {

    public final Resource.Pending expected;
    public final SearchController repository;

    @Override
    public void accept(Object o) {
        PublicationsSearchResult result = (PublicationsSearchResult) o;
        if (Objects.equals(this.repository.result.getValue(), this.expected)) {
            List<Issue> newspapers = (List) result.getNewspapers().valueOrNull();
            // More pages are assumed only when the page came back exactly full. Example: pageSize
            // 20 with 20 newspapers gives true; 19 newspapers or a null list give false.
            boolean hasMore = newspapers != null && newspapers.size() == this.repository.pageSize;
            MutableLiveData liveData = this.repository.result;
            liveData.setValue(new Resource.Success<>(result, hasMore));
        }
    }

    public PublicationsCountConsumer(SearchController repository, Resource.Pending expected) {
        this.repository = repository;
        this.expected = expected;
    }
}
