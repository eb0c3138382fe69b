/*
 * Passes each change of the search query text to the onboarding view model's search; the submit
 * and close events do nothing here.
 */
package app.onboarding.decor;

import java.util.Objects;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchTextListener implements SearchView.SearchListener {
    public final OemOnboardingFragment fragment;

    public SearchTextListener(OemOnboardingFragment oemOnboardingFragment) {
        this.fragment = oemOnboardingFragment;
    }

    @Override // com.evsanor.pressreader.android.publications.view.SearchView.SearchListener
    public void onSearchSubmitted() {
    }

    @Override // com.evsanor.pressreader.android.publications.view.SearchView.SearchListener
    public void onSearchClosed() {
    }

    @Override // com.evsanor.pressreader.android.publications.view.SearchView.SearchListener
    public void onQueryChanged(String str) {
        // A null query fails at once rather than reaching the view model, while an empty string is
        // still passed on as a search.
        Objects.requireNonNull(str, "text");
        OemOnboardingFragment.requireViewModel(this.fragment).search(str);
    }
}
