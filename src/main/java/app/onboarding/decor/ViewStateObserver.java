/*
 * Passes each non-null edit state from the onboarding view model to the fragment to update its
 * continue button; null values are ignored.
 */
package app.onboarding.decor;

import app.onboarding.model.OnboardingViewModel;

import androidx.lifecycle.Observer;

public final class ViewStateObserver<T> implements Observer<OnboardingViewModel.EditState> {
    public final OemOnboardingFragment owner;

    public ViewStateObserver(OemOnboardingFragment oemOnboardingFragment) {
        this.owner = oemOnboardingFragment;
    }

    @Override // Observer
    public final void onChanged(OnboardingViewModel.EditState editState) {
        if (editState != null) {
            this.owner.updateContinueButton(editState);
        }
    }
}
