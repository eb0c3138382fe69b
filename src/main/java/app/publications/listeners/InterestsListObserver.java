/*
 * LiveData observer that pushes the interests list from a Resource into the search results
 * interests view's adapter.
 */
package app.publications.listeners;

import app.dialog.Resource;
import app.hub.adapters.InterestsAdapter;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import java.util.List;
import androidx.lifecycle.Observer;
import kotlin.collections.EmptyList;

public final class InterestsListObserver implements Observer {
    public final SearchResultsInterestsView view;

    public InterestsListObserver(SearchResultsInterestsView searchResultsInterestsView) {
        this.view = searchResultsInterestsView;
    }

    @Override
    public void onChanged(Object obj) {
        // Nothing is done until the view has an adapter. A null resource, or a resource with no
        // value, is passed on as an empty list rather than skipped.
        Resource resource = (Resource) obj;
        InterestsAdapter interestsAdapter = this.view.adapter;
        if (interestsAdapter != null) {
            List list = resource != null ? (List) resource.getValue() : null;
            if (list == null) {
                list = EmptyList.INSTANCE;
            }
            interestsAdapter.setItems(list, false, false, EmptyAction.INSTANCE);
        }
    }
}
