/*
 * Drops the search field's focus when the list scrolls vertically while the publications search
 * tab is active.
 */
package app.onboarding.decor;

import androidx.recyclerview.widget.RecyclerView;

import app.onboarding.model.OnboardingViewModel;

import java.util.Objects;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final OemOnboardingFragment fragment;

    public SearchScrollListener(OemOnboardingFragment oemOnboardingFragment) {
        this.fragment = oemOnboardingFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Objects.requireNonNull(recyclerView, "recyclerView");
        // Only vertical movement counts, so a horizontal-only scroll, or the zero-delta callback
        // RecyclerView sends after a layout, leaves the focus as it is.
        if ((i2 != 0) && OemOnboardingFragment.requireViewModel(this.fragment).getTab().getValue() == OnboardingViewModel.OnboardingTab.PublicationsSearch) {
            SearchView searchView = this.fragment.searchView;
            if (searchView != null) {
                searchView.dismissFocusIfFocused();
            }
        }
    }
}
