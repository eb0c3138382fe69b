/*
 * Runnable that calls removeSubscription on the remover's view model with the remover's
 * subscription, so the removal can be handed to code that runs Runnables.
 */
package app.ixnotor.viewmodel;

public final class SubscribeRunnable implements Runnable {
    public final IxnotorViewModel.SubscriptionRemover remover;

    public SubscribeRunnable(IxnotorViewModel.SubscriptionRemover subscriptionRemover) {
        this.remover = subscriptionRemover;
    }

    @Override
    public final void run() {
        IxnotorViewModel ixnoTorViewModel = this.remover.viewModel;
        ixnoTorViewModel.removeSubscription(this.remover.subscription);
    }
}
