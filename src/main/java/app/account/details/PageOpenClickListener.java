/*
 * Opens billing info through the page controller, built from the controller's payments with
 * request code 2000, but only once subscription state has loaded.
 */
package app.account.details;

import android.view.View;

import app.registration.RegistrationConfig;

public final class PageOpenClickListener implements View.OnClickListener {

    public final AccountDetailsController owner;

    public PageOpenClickListener(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void onClick(View v) {

        if(owner.subscription != null){
            owner.getPageController().pushBillingInfo(owner.getDialogRouter(), RegistrationConfig.buildBillingInfo(owner.payments), owner.service, 2000);
        }

    }
}
