/*
 * Click handler that closes the SubscriptionPlansFragment it holds by calling finish, whichever
 * view was clicked.
 */
package app.account.subscription;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final SubscriptionPlansFragment task;

    @Override
    public final void onClick(View view) {
        this.task.finish();
    }

    public DismissClickListener(SubscriptionPlansFragment accountListTask) {
        this.task = accountListTask;
    }
}
