/*
 * Asks the parent controller, taken to be an AccountsHost, to refresh; a parent of any other type
 * makes the cast throw.
 */
package app.account.details;

import android.view.View;

public final class ParentActionClickListener implements View.OnClickListener {

    public final AccountDetailsController owner;

    public ParentActionClickListener(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void onClick(View v) {
        ((AccountsFragment.AccountsHost) owner.getParentController()).refresh();
    }

}
