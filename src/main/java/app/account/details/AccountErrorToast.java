/*
 * Shows a short toast with the last_account_for_signin string over the controller's activity when
 * an account operation fails; the throwable itself is neither read nor logged.
 */
package app.account.details;

import android.widget.Toast;

import com.evsanor.elpaisandroid.R;

public final class AccountErrorToast implements io.reactivex.functions.Consumer<Throwable> {
    public final AccountDetailsController controller;

    @Override
    public void accept(Throwable t) {
        com.bluelinelabs.conductor.Controller accountDetailsController = this.controller;
        Toast.makeText(accountDetailsController.getActivity(), R.string.last_account_for_signin, Toast.LENGTH_SHORT).show();
    }

    public AccountErrorToast(AccountDetailsController controller) {
        this.controller = controller;
    }
}
