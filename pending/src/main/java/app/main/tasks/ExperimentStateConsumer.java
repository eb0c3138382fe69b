package app.main.tasks;

import app.onboarding.CompletionState;
import app.onboarding.StatusRequestBuilder;
import app.settings.OnboardingReenabledState;
import app.settings2.AppSettings2;

/**
 * When onboarding is re-enabled, resets the saved onboarding progress and reports the completion
 * state.
 */
public final class ExperimentStateConsumer<T> implements s1.c.d0.e {
    public final StartupViewModel owner;

    public ExperimentStateConsumer(StartupViewModel startupViewModel) {
        this.owner = startupViewModel;
    }

    @Override
    public void accept(Object obj) {
        OnboardingReenabledState onboardingReenabledState = (OnboardingReenabledState) obj;
        CompletionState completionState = CompletionState.Companion.fromStatus(onboardingReenabledState.status);
        // Settings may be null; then the reset is skipped but the status is still sent.
        AppSettings2 settings = j.b.c.a.a.k("ServiceLocator.getInstance()");
        // make onboarding show again from the start
        if (settings != null) {
            j.b.c.a.a.q0(settings.statePrefs, "show_onboarding_experiment_state", false);
            settings.statePrefs.edit().putBoolean("is_splash_passed", false).apply();
            settings.setNeedShowOnboardingIntro(true);
        }
        // The result is observed on the main thread and errors go to the default error handler.
        StatusRequestBuilder.send$default(new StatusRequestBuilder(), completionState, null, 2).q(s1.c.b0.a.a.a()).x(new OnboardingCompleteConsumer<>(this), s1.c.e0.b.a.e);
    }
}
