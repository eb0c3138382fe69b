package app.account.details;

import android.view.View;

/**
 * Passes the click to the controller's menuRouter by calling l().
 */
public final class MenuRouterClickListener implements View.OnClickListener {
    public final AccountsViewController controller;

    @Override
    public void onClick(View view) {
        AccountsViewController accountsViewController = this.controller;
        j.d.a.i dialogRouter = accountsViewController.menuRouter;
        dialogRouter.l();
    }

    public MenuRouterClickListener(AccountsViewController controller) {
        this.controller = controller;
    }
}
