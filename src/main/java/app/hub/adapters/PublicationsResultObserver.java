/*
 * On a successful publications search, passes the newspapers list to updateSectionVisibility for
 * the Publications section; other states are ignored.
 */
package app.hub.adapters;

import androidx.lifecycle.Observer;

import app.dialog.Resource;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.List;

public final class PublicationsResultObserver<T> implements Observer {
    public final SearchPagerAdapter viewModel;

    public PublicationsResultObserver(SearchPagerAdapter localStoreViewModel) {
        this.viewModel = localStoreViewModel;
    }

    @Override
    public void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        if (resource != null && resource instanceof Resource.Success) {
            // getValue reads the newspapers LiveData's value at this moment, which is null if none
            // has been set yet.
            SearchPagerAdapter.updateSectionVisibility(this.viewModel, (List) ((PublicationsSearchResult) ((Resource.Success) resource).getValue()).getNewspapers().getValue(), SearchPagerAdapter.SearchSection.Publications);
        }
    }
}
