/*
 * Ends the onboarding restart by ignoring whatever JSON the status request returns and setting the
 * startup view model's events value to a Finish event.
 */
package app.main.tasks;

import com.google.gson.JsonElement;

public final class OnboardingCompleteConsumer<T> implements io.reactivex.functions.Consumer {
    public final ExperimentStateConsumer owner;

    public OnboardingCompleteConsumer(ExperimentStateConsumer experimentStateConsumer) {
        this.owner = experimentStateConsumer;
    }

    @Override
    public void accept(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        // owner.owner reaches the StartupViewModel held by the ExperimentStateConsumer that
        // created this consumer.
        this.owner.owner.events.setValue(new StartupContract.NavigationEvent.Finish());
    }
}
