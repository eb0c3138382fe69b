package app.collections.viewmodel;

import c1.q.i;
import c1.v.c.k;

import app.dialog.Resource;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Publishes only the first element of a label list, or a failure when there is nothing to show.
 */
public final class FirstLabelConsumer<T> implements Consumer {
    public final CollectionsViewModel viewModel;

    public FirstLabelConsumer(CollectionsViewModel collectionsviewmodel) {
        viewModel = collectionsviewmodel;
    }

    @Override
    public void accept(Object obj) {
        List list = (List) obj;
        // A null or empty list publishes a Failure with an empty message instead of a Success.
        if (list != null && list.size() > 0) {
            obj = i.r(list);
            k.d(obj, "it.first()");
            viewModel.labelData.l(new Resource.Success(obj, false, 2));
            return;
        } else {
            viewModel.labelData.l(new Resource.Failure("", false, null, false, 12));
            return;
        }
    }
}
