/*
 * Handles a click by asking the accounts view controller's menuRouter to process a back press; the
 * local variable dialogRouter refers to that same router.
 */
package app.account.details;

import android.view.View;

public final class MenuRouterClickListener implements View.OnClickListener {
    public final AccountsViewController controller;

    @Override
    public void onClick(View view) {
        AccountsViewController accountsViewController = this.controller;
        com.bluelinelabs.conductor.Router dialogRouter = accountsViewController.menuRouter;
        dialogRouter.handleBack();
    }

    public MenuRouterClickListener(AccountsViewController controller) {
        this.controller = controller;
    }
}
