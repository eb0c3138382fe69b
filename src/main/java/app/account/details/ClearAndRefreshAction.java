/*
 * Runs as an RxJava completion action: it discards the controller's cached social account
 * collection, then asks the controller to reload its data.
 */
package app.account.details;

import io.reactivex.functions.Action;

public final class ClearAndRefreshAction implements Action {

    public final AccountDetailsController owner;

    public ClearAndRefreshAction(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void run() {

        AccountDetailsController owner = this.owner;
        owner.socialAccounts = null;
        owner.reloadData();
    }
}
