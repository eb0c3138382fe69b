/*
 * Observes error events for an onboarding fragment and passes each non-null event, with the
 * fragment's current activity, to the shared error handler.
 */
package app.onboarding.decor;

import app.dialog.ErrorEvent;
import app.view.util.AppUtils;

import androidx.lifecycle.Observer;

public final class ActivityLaunchObserver<T> implements Observer<ErrorEvent> {
    public final OemOnboardingFragment fragment;

    public ActivityLaunchObserver(OemOnboardingFragment oemOnboardingFragment) {
        this.fragment = oemOnboardingFragment;
    }

    @Override // Observer
    public final void onChanged(ErrorEvent errorEvent) {
        // Null events are dropped without touching the activity.
        if (errorEvent != null) {
            AppUtils.handleError(errorEvent, this.fragment.getActivity());
        }
    }
}
