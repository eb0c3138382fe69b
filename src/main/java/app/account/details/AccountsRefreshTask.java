/*
 * Rebuilds the accounts list of the controller's menu fragment without forcing a new selection. It
 * does nothing when the controller is finishing or has no fragment.
 */
package app.account.details;

public final class AccountsRefreshTask implements Runnable {
    public final AccountsViewController activity;

    public AccountsRefreshTask(AccountsViewController activity) {
        this.activity = activity;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            AccountsFragment fragment = this.activity.menuController;
            if(fragment != null) fragment.refreshAccounts(false);
        }

    }
}
