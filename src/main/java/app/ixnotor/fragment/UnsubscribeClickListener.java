/*
 * Positive-button handler of the unsubscribe confirmation. It opens a RetryDialog whose positive
 * action asks the fragment's view model to remove the captured subscription. The view model is
 * read when that action runs, not when this listener is built, so it only has to be set by then.
 */
package app.ixnotor.fragment;

import android.content.DialogInterface;

import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

import app.dialog.AuthFlow;
import app.dialog.RetryDialog;
import app.subscriptions.model.Subscription2;
import app.ixnotor.viewmodel.IxnotorViewModel;

public final class UnsubscribeClickListener implements DialogInterface.OnClickListener {
    public final Subscription2 subscription;

    public final IxnotorFragment fragment;

    public UnsubscribeClickListener(IxnotorFragment ixnotorFragment, Subscription2 subscription2) {
        this.fragment = ixnotorFragment;
        this.subscription = subscription2;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, int i) {
        // The activity is read at click time, so the fragment should still be attached when Yes is
        // pressed.
        RetryDialog retryDialog = new RetryDialog(this.fragment.getActivity());
        retryDialog.positiveListener = new AuthFlow.PositiveListener() {
            @Override
            public final void onPositive() {
                IxnotorViewModel ixnoTorViewModel = UnsubscribeClickListener.this.fragment.viewModel;
                if (ixnoTorViewModel != null) {
                    Subscription2 subscription2 = UnsubscribeClickListener.this.subscription;
                    // Fails at once with a named message if the captured subscription is null.
                    Objects.requireNonNull(subscription2, "subscription");
                    ixnoTorViewModel.removeSubscription(subscription2);
                    return;
                }
                // The view model has not been initialized yet.
                // Throwing here surfaces use before initialization instead of silently skipping
                // the removal.
                throw new UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
            }
        };
        // The positive listener is assigned before onRetry is called, so it is in place for
        // whatever onRetry triggers.
        retryDialog.onRetry();
    }
}
