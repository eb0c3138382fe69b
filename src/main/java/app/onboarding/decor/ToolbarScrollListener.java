/*
 * While the publications tab is shown, recomputes the toolbar's appearance on every scroll from
 * how much the top grid cell overlaps the toolbar.
 */
package app.onboarding.decor;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.article.share.CatalogHelpers;
import app.onboarding.model.OnboardingViewModel;

import java.util.Objects;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final OemOnboardingFragment fragment;
    public final Toolbar toolbar;

    public ToolbarScrollListener(OemOnboardingFragment oemOnboardingFragment, Toolbar toolbar2) {
        this.fragment = oemOnboardingFragment;
        this.toolbar = toolbar2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Objects.requireNonNull(recyclerView, "recyclerView");
        // On any other tab scrolling leaves the toolbar alone; ViewModelStateObserver sets the
        // appearance to 1.0 when the search tab is entered.
        if (OemOnboardingFragment.requireViewModel(this.fragment).getTab().getValue() == OnboardingViewModel.OnboardingTab.Publications) {
            OemOnboardingFragment oemOnboardingFragment = this.fragment;
            Toolbar toolbar2 = this.toolbar;
            Objects.requireNonNull(toolbar2, "toolbar");
            // The toolbar's current laid-out height is the reference for the overlap value passed
            // to the fragment.
            oemOnboardingFragment.updateToolbarAppearance(CatalogHelpers.getTopCellToolbarOverlap(recyclerView, toolbar2.getHeight()));
        }
    }
}
