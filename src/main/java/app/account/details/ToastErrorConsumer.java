/*
 * Shows the throwable's own message in a short toast over the controller's activity, so the text
 * depends on the error rather than a fixed string.
 */
package app.account.details;

import android.widget.Toast;

public final class ToastErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final AccountDetailsController controller;

    @Override
    public void accept(Throwable throwable) {
        com.bluelinelabs.conductor.Controller accountDetailsController = this.controller;
        Toast.makeText(accountDetailsController.getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public ToastErrorConsumer(AccountDetailsController controller) {
        this.controller = controller;
    }
}
