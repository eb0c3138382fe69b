/*
 * Turns a failed search into a Failure state, keeping the previous value and active flag and using
 * the error message or an empty string. It writes only while the result still equals the Pending
 * state of its own search, so errors from cancelled, reset or replaced searches are dropped.
 */
package app.catalog;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import app.dialog.Resource;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class PublicationSearchErrorConsumer<T> implements Consumer {
    public final SearchController controller;
    public final Resource.Pending expected;

    public PublicationSearchErrorConsumer(SearchController searchController, Resource.Pending pending) {
        this.controller = searchController;
        this.expected = pending;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        if (Objects.equals((Resource<PublicationsSearchResult>) this.controller.result.getValue(), this.expected)) {
            MutableLiveData result = this.controller.result;
            Object d = result.getValue();
            Objects.requireNonNull(d);
            result.setValue(((Resource) d).copyFailure(th.getMessage() != null ? th.getMessage() : "", true, ((Resource) d).valueOrNull(), ((Resource) d).getActive()));
        }
    }
}
