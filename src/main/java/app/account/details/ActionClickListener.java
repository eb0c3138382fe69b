/*
 * Forwards a click on any view to the owning controller's result handler, which shows its pick
 * menu.
 */
package app.account.details;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    public final AccountDetailsController owner;

    public ActionClickListener(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void onClick(View v) {
        owner.resultHandler.showPickMenu();
    }
}
