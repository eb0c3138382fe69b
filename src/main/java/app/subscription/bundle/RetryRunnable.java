/*
 * Calls cancelBundle again on the view model held by a CancelBundleTask, passing the task's two
 * stored arguments unchanged.
 */
package app.subscription.bundle;

public final class RetryRunnable implements Runnable {

  public final SubscriptionViewModel.CancelBundleTask task;

  public RetryRunnable(SubscriptionViewModel.CancelBundleTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    SubscriptionViewModel.CancelBundleTask current = task;
    current.this$0.cancelBundle(current.val$b, current.val$c);
  }
}
