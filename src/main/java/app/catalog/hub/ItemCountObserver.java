/*
 * Watches a Resource and, only when it succeeds, sets the view model's issue count to the size of
 * the CollectionList it holds.
 */
package app.catalog.hub;

import java.util.ArrayList;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.comments.CollectionList;
import app.dialog.Resource;
import app.view.util.AppUtils;

public final class ItemCountObserver<T> implements Observer {
    public final HubViewModel viewModel;

    public ItemCountObserver(HubViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object o) {
        Resource resource = (Resource) o;
        if (AppUtils.isSuccess(resource)) {
            MutableLiveData<Integer> count = this.viewModel.getIssueCountLiveData();
            ArrayList list = (CollectionList) resource.getValue();
            // A success without a value sets the count to null. Non-success resources leave the
            // count as it was.
            count.setValue(list != null ? Integer.valueOf(list.size()) : null);
        }
    }
}
