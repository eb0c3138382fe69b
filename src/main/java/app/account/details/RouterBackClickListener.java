/*
 * Sends a click through the controller's own router as a back press, so the router decides what to
 * pop.
 */
package app.account.details;

import android.view.View;

public final class RouterBackClickListener implements View.OnClickListener {

    public final AccountDetailsController owner;

    public RouterBackClickListener(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void onClick(View v) {
        owner.getRouter().handleBack();
    }
}
