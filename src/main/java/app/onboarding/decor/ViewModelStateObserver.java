/*
 * Reacts to tab changes by switching the fragment between its publications grid and its search
 * grid, showing or hiding the keyboard, and resetting the toolbar appearance. Nothing happens
 * until the grid view exists.
 */
package app.onboarding.decor;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article.share.CatalogHelpers;
import app.onboarding.model.OnboardingViewModel;

import java.util.Objects;

import com.evsanor.pressreader.android.publications.view.SearchView;

import androidx.lifecycle.Observer;

public final class ViewModelStateObserver<T> implements Observer<OnboardingViewModel.OnboardingTab> {
    public final OemOnboardingFragment owner;

    public ViewModelStateObserver(OemOnboardingFragment oemOnboardingFragment) {
        this.owner = oemOnboardingFragment;
    }

    @Override // Observer
    public final void onChanged(OnboardingViewModel.OnboardingTab onboardingTab) {
        RecyclerView recyclerView = this.owner.gridView;
        if (recyclerView != null) {
            this.owner.updateVisibility();
            // The emitted tab is not read; search mode comes from the fragment's own state.
            boolean isSearchMode = this.owner.isSearchMode();
            if (isSearchMode) {
                SearchView searchView = this.owner.searchView;
                if (searchView != null) {
                    searchView.showKeyboard();
                }
            } else {
                SearchView searchView2 = this.owner.searchView;
                if (searchView2 != null) {
                    searchView2.hideKeyboard();
                }
            }
            // Search mode uses an appearance of 1.0; otherwise the value is the top cell's overlap
            // with the toolbar, computed as in the scroll listener.
            float f = 1.0f;
            if (!isSearchMode) {
                ViewGroup viewGroup = this.owner.toolbar;
                Objects.requireNonNull(viewGroup);
                f = CatalogHelpers.getTopCellToolbarOverlap(recyclerView, viewGroup.getHeight());
            }
            this.owner.updateToolbarAppearance(f);
            // 4 and 0 are View.INVISIBLE and View.VISIBLE, so only one grid shows while both keep
            // their layout space.
            recyclerView.setVisibility(isSearchMode ? 4 : 0);
            ViewGroup viewGroup2 = this.owner.searchGridView;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(isSearchMode ? 0 : 4);
            }
        }
    }
}
