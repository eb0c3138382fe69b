/*
 * Handles a publications search that reloads on top of an existing list. The result is published
 * as a success only while the controller's live data still holds the expected pending value.
 */
package app.catalog;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.dialog.Resource;
import app.catalog2.Issue;

import java.util.List;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class PublicationsResultConsumer implements Consumer {

    public final Resource.Pending expected;
    public final List previousNewspapers;
    public final SearchController repository;

    @Override
    public void accept(Object o) {
        PublicationsSearchResult result = (PublicationsSearchResult) o;
        if (Objects.equals(this.repository.result.getValue(), this.expected)) {
            List<Issue> newspapers = (List) result.getNewspapers().valueOrNull();
            // hasMore is true only if the new list grew beyond the previous one. Example: 10
            // previous and 15 received give true; 10 and 10, or a null list, give false.
            boolean hasMore = (newspapers != null ? newspapers.size() : 0) > this.previousNewspapers.size();
            MutableLiveData liveData = this.repository.result;
            liveData.setValue(new Resource.Success<>(result, hasMore));
        }
    }

    public PublicationsResultConsumer(SearchController repository, Resource.Pending expected, List previousNewspapers) {
        this.repository = repository;
        this.expected = expected;
        this.previousNewspapers = previousNewspapers;
    }
}
