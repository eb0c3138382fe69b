/*
 * On click, tells the parent controller through onServiceRemoved that the current service was
 * removed. Nothing happens when the controller has no service or its parent does not implement
 * AccountDetailsController.AccountHost.
 */
package app.account.details;

import android.view.View;

public final class ParentNavigationClickListener implements View.OnClickListener {
    public final AccountDetailsController controller;

    @Override
    public void onClick(View view) {
        AccountDetailsController accountDetailsController = this.controller;
        if (accountDetailsController.service != null) {
            com.bluelinelabs.conductor.Controller parentController = accountDetailsController.getParentController();
            // The instanceof test also returns false for a null parent, so a detached controller
            // skips the call.
            if (parentController instanceof AccountDetailsController.AccountHost) {
                ((AccountDetailsController.AccountHost) parentController).onServiceRemoved(accountDetailsController.service);
            }
        }
    }

    public ParentNavigationClickListener(AccountDetailsController controller) {
        this.controller = controller;
    }
}
