/*
 * Rx Action that calls onRetry on the view model of the controller reached through the given trial
 * eligibility consumer.
 */
package app.publications.hub;

import io.reactivex.functions.Action;

public final class RefreshAction implements Action {
    public final TrialEligibilityConsumer controller;

    public RefreshAction(TrialEligibilityConsumer trialEligibilityConsumer) {
        this.controller = trialEligibilityConsumer;
    }

    @Override
    public final void run() {
        // The controller is read from the consumer's field when the action runs.
        PublicationsViewController.getViewModel(this.controller.controller).onRetry();
    }
}
