/*
 * Handles a click by calling takePhoto on the account details controller's resultHandler; the
 * clicked view is not used.
 */
package app.account.details;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final AccountDetailsController controller;

    @Override
    public void onClick(View view) {
        this.controller.resultHandler.takePhoto();
    }

    public RetryClickListener(AccountDetailsController controller) {
        this.controller = controller;
    }
}
