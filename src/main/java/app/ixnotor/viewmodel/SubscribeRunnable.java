package app.ixnotor.viewmodel;

/**
 * Repeats the removal held by a SubscriptionRemover, using the same view model and subscription.
 */
public final class SubscribeRunnable implements Runnable {
    public final IxnoTorViewModel.SubscriptionRemover remover;

    public SubscribeRunnable(IxnoTorViewModel.SubscriptionRemover subscriptionRemover) {
        this.remover = subscriptionRemover;
    }

    @Override
    public final void run() {
        IxnoTorViewModel ixnoTorViewModel = this.remover.viewModel;
        ixnoTorViewModel.removeSubscription(this.remover.subscription);
    }
}
