/*
 * Rx callback that publishes the first element of a received list to the view model's articles
 * state as a success, or sets a failure when the list is null or empty.
 */
package app.collections.viewmodel;

import kotlin.collections.CollectionsKt;
import java.util.Objects;

import app.dialog.Resource;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FirstLabelConsumer implements Consumer {
    public final CollectionsViewModel viewModel;

    public FirstLabelConsumer(CollectionsViewModel collectionsviewmodel) {
        viewModel = collectionsviewmodel;
    }

    @Override
    public void accept(Object obj) {
        List list = (List) obj;
        if (list != null && list.size() > 0) {
            obj = CollectionsKt.first(list);
            // A null first element throws NullPointerException here instead of being published.
            Objects.requireNonNull(obj, "it.first()");
            viewModel.articlesState.setValue(new Resource.Success(obj, false));
            return;
        } else {
            // The failure carries an empty message, so observers still get a new state instead of
            // keeping the previous one.
            viewModel.articlesState.setValue(new Resource.Failure("", false, null, false));
            return;
        }
    }
}
