/*
 * Reports a failed account operation: it prints the throwable's stack trace, then shows a short
 * last_account_for_signin toast over the controller's activity.
 */
package app.account.details;

import android.widget.Toast;

import com.evsanor.elpaisandroid.R;

public final class AccountErrorToastConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final AccountDetailsController controller;

    @Override
    public void accept(Throwable t) {
        com.bluelinelabs.conductor.Controller accountDetailsController = this.controller;
        // The stack trace is printed before the toast, so the failure reaches the log as well as
        // the screen.
        t.printStackTrace();
        Toast.makeText(accountDetailsController.getActivity(), R.string.last_account_for_signin, Toast.LENGTH_SHORT).show();
    }

    public AccountErrorToastConsumer(AccountDetailsController controller) {
        this.controller = controller;
    }
}
