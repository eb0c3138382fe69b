package app.onboarding.decor;

import app.onboarding.model.OnboardingViewModel;

import o1.q.q;

/**
 * Passes each non-null edit state to the continue button so its state follows the selection.
 */
public final class ViewStateObserver<T> implements q<OnboardingViewModel.EditState> {
    public final OemOnboardingFragment owner;

    public ViewStateObserver(OemOnboardingFragment oemOnboardingFragment) {
        this.owner = oemOnboardingFragment;
    }

    @Override // o1.q.q
    public final void a(OnboardingViewModel.EditState editState) {
        OnboardingViewModel.EditState editState2 = editState;
        if (editState2 != null) {
            this.owner.updateContinueButton(editState2);
        }
    }
}
