/*
 * For each non-null emitted Issue, updates that publication's cell in the fragment twice, first
 * with the flag false and then with it true, so both flag values show the same state.
 */
package app.onboarding.decor;

import app.catalog2.Issue;

import androidx.lifecycle.Observer;

public final class PublicationsObserver<T> implements Observer<Issue> {
    public final OemOnboardingFragment fragment;

    public PublicationsObserver(OemOnboardingFragment oemOnboardingFragment) {
        this.fragment = oemOnboardingFragment;
    }

    @Override // Observer
    public final void onChanged(Issue issue) {
        Issue issue2 = issue;
        if (issue2 != null) {
            OemOnboardingFragment.updatePublicationCell(this.fragment, issue2, false);
            OemOnboardingFragment.updatePublicationCell(this.fragment, issue2, true);
        }
    }
}
