/*
 * Handles a re-enabled onboarding state by resetting the stored onboarding flags so onboarding
 * starts over. It then requests the completion status, and once that answers on the main thread,
 * the startup view model emits a Finish event.
 */
package app.main.tasks;

import app.onboarding.CompletionState;
import app.onboarding.StatusRequestBuilder;
import app.settings.OnboardingReenabledState;
import app.settings2.AppSettings2;

public final class ExperimentStateConsumer<T> implements io.reactivex.functions.Consumer {
    public final StartupViewModel owner;

    public ExperimentStateConsumer(StartupViewModel startupViewModel) {
        this.owner = startupViewModel;
    }

    @Override
    public void accept(Object obj) {
        OnboardingReenabledState onboardingReenabledState = (OnboardingReenabledState) obj;
        // The raw status value is mapped to a CompletionState, which is sent with the status
        // request.
        CompletionState completionState = CompletionState.Companion.fromValue(onboardingReenabledState.status);
        AppSettings2 settings = java.util.Objects.requireNonNull(app.di.AppContainer.getInstance(), "ServiceLocator.getInstance()").getSettings();
        // make onboarding show again from the start
        if (settings != null) {
            settings.statePrefs.edit().putBoolean("show_onboarding_experiment_state", false).apply();
            settings.statePrefs.edit().putBoolean("is_splash_passed", false).apply();
            settings.setNeedShowOnboardingIntro(true);
        }
        // observeOn the main thread is needed because OnboardingCompleteConsumer writes the view
        // model's events value from its callback.
        new StatusRequestBuilder().requestStatus(completionState, null).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new OnboardingCompleteConsumer<>(this));
    }
}
