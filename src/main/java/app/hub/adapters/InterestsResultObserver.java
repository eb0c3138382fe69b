/*
 * On a successful interests result, passes the list to updateSectionVisibility for the Interests
 * section. Null, Pending, Failure and Empty resources are ignored.
 */
package app.hub.adapters;

import androidx.lifecycle.Observer;

import app.dialog.Resource;

import java.util.List;

public final class InterestsResultObserver<T> implements Observer {
    public final SearchPagerAdapter viewModel;

    public InterestsResultObserver(SearchPagerAdapter localStoreViewModel) {
        this.viewModel = localStoreViewModel;
    }

    @Override
    public void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        if (resource != null && resource instanceof Resource.Success) {
            SearchPagerAdapter.updateSectionVisibility(this.viewModel, (List) ((Resource.Success) resource).getValue(), SearchPagerAdapter.SearchSection.Interests);
        }
    }
}
