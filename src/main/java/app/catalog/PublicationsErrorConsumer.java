/*
 * Handles a failed publications search. The received error is not read; the live data becomes a
 * failure with an empty message that keeps its previous value and active flag.
 */
package app.catalog;

import app.dialog.Resource;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class PublicationsErrorConsumer implements Consumer {

    public final Resource.Pending expected;
    public final SearchController repository;

    @Override
    public void accept(Object o) {
        // It acts only while the live data still equals the pending value from its own request, so
        // the state of a newer request is not overwritten.
        if (Objects.equals(this.repository.result.getValue(), this.expected)) {
            MutableLiveData liveData = this.repository.result;
            Object value = liveData.getValue();
            Objects.requireNonNull(value);
            liveData.setValue(((Resource) value).copyFailure("", true, ((Resource) value).valueOrNull(), ((Resource) value).getActive()));
        }
    }

    public PublicationsErrorConsumer(SearchController repository, Resource.Pending expected) {
        this.repository = repository;
        this.expected = expected;
    }
}
