/*
 * Boolean LiveData observer for a SearchController that switches search views by index. Index 0
 * shows the tab layout and the view pager when the value is true and the suggestions otherwise,
 * and keeps the tabs shown while a section other than All is selected. Index 1 dismisses search
 * focus and resets the view model's visible state to null. Index 2 passes the in-progress flag to
 * the search view.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.publications.view.SearchView;

import app.publications.hub.SearchController;
import app.hub.adapters.SearchPagerAdapter;

import java.util.Objects;
import androidx.lifecycle.Observer;
import androidx.core.view.ViewKt;

public final class SearchStateObserver<T> implements Observer {
    public final int caseIndex;
    public final Object target;

    public SearchStateObserver(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        int i = this.caseIndex;
        if (i == 0) {
            Boolean bool = (Boolean) obj;
            SearchPagerAdapter.SearchSection category = (SearchPagerAdapter.SearchSection) SearchController.requireViewModel((SearchController) this.target).getSelectedFilterState().getValue();
            // Example: with a false value and a selected section other than All, the tabs stay
            // visible, the pager is hidden and the suggestions are shown; a null selection counts
            // as not filtered.
            boolean isFiltered = category != null && category != SearchPagerAdapter.SearchSection.All;
            TabLayout tabLayout = ((SearchController) this.target).tabLayout;
            if (tabLayout != null) {
                Objects.requireNonNull(bool, "isVisible");
                ViewKt.setVisible(tabLayout, bool.booleanValue() || isFiltered);
            }
            ViewPager2 viewPager2 = ((SearchController) this.target).viewPager;
            if (viewPager2 != null) {
                Objects.requireNonNull(bool, "isVisible");
                ViewKt.setVisible(viewPager2, bool.booleanValue());
            }
            SearchSuggestionsView searchSuggestionsView = ((SearchController) this.target).suggestionsView;
            if (searchSuggestionsView != null) {
                ViewKt.setVisible(searchSuggestionsView, !bool.booleanValue());
            }
        } else if (i == 1) {
            // Any non-null value, true or false, takes the same path; a null value is ignored.
            if (((Boolean) obj) != null) {
                SearchView searchView = ((SearchController) this.target).searchView;
                if (searchView != null) {
                    searchView.dismissFocusIfFocused();
                }
                SearchController.requireViewModel((SearchController) this.target).getVisibleState().setValue(null);
            }
        } else if (i == 2) {
            Boolean bool2 = (Boolean) obj;
            SearchView searchView2 = ((SearchController) this.target).searchView;
            if (searchView2 != null) {
                // requireNonNull is reached only when the search view exists, so a null value
                // passes without error while there is no search view.
                Objects.requireNonNull(bool2, "isSearchInProgress");
                searchView2.setInProgress(bool2.booleanValue());
            }
        } else {
            throw null;
        }
    }
}
