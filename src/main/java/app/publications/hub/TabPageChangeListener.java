/*
 * Tracks the selected search tab from a ViewPager2. It reloads the search view model when the
 * selection moves onto the Articles tab and publishes every selected section through the model's
 * selected filter state.
 */
package app.publications.hub;

import androidx.viewpager2.widget.ViewPager2;

import app.catalog.search.SearchViewModel;
import app.hub.adapters.SearchPagerAdapter;

import java.lang.ref.WeakReference;
import kotlin.collections.CollectionsKt;
import androidx.lifecycle.MutableLiveData;

public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final SearchPagerAdapter filterProvider;
    public final SearchController controller;
    public SearchPagerAdapter.SearchSection currentTab = SearchPagerAdapter.SearchSection.All;
    /**
     * The weak reference does not keep the view model alive; both uses check for null and skip
     * once it is gone.
     */
    public final WeakReference<SearchViewModel> viewModelRef;

    public TabPageChangeListener(SearchPagerAdapter filterProvider, ViewPager2 pager, SearchController controller) {
        this.filterProvider = filterProvider;
        this.controller = controller;
        SearchViewModel viewModel = controller.viewModel;
        this.viewModelRef = new WeakReference<SearchViewModel>(viewModel);
    }

    @Override
    public void onPageSelected(int position) {
        SearchPagerAdapter provider = this.filterProvider;
        // The position indexes the adapter's sections in their iteration order, so pager positions
        // must follow that order.
        SearchPagerAdapter.SearchSection t = (SearchPagerAdapter.SearchSection) CollectionsKt.toList(provider.sections).get(position);
        // Reloads only on a change into Articles. Because currentTab starts at All, the first
        // Articles selection reloads, while a repeated Articles selection does not.
        if (t != this.currentTab && t == SearchPagerAdapter.SearchSection.Articles) {
            SearchViewModel viewModel = viewModelRef.get();
            if (viewModel != null) {
                viewModel.reload();
            }
        }

        this.currentTab = t;
        SearchViewModel viewModel2 = this.viewModelRef.get();
        if (viewModel2 != null) {
            MutableLiveData<SearchPagerAdapter.SearchSection> state = viewModel2.getSelectedFilterState();
            if (state != null) {
                // postValue delivers the update on the main thread, whichever thread calls this.
                state.postValue(t);
            }
        }
    }
}
