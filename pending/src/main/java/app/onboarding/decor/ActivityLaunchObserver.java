package app.onboarding.decor;

import app.dialog.ErrorEvent;
import app.view.util.AppUtils;

import o1.q.q;

/**
 * Shows each non-null error event through the shared handler against the fragment's current
 * activity.
 */
public final class ActivityLaunchObserver<T> implements q<ErrorEvent> {
    public final OemOnboardingFragment fragment;

    public ActivityLaunchObserver(OemOnboardingFragment oemOnboardingFragment) {
        this.fragment = oemOnboardingFragment;
    }

    @Override // o1.q.q
    public final void a(ErrorEvent errorEvent) {
        if (errorEvent != null) {
            AppUtils.handleError(errorEvent, this.fragment.getActivity());
        }
    }
}
