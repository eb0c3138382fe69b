/*
 * Handles a click on the account link by opening the account screen as a dialog, but only for a
 * registered user. The screen receives the service id, the user info and a request code in a
 * bundle, and is wrapped in a DialogController. It is then pushed on the controller's dialog
 * router using the page transition. Clicks for a user who is not registered do nothing.
 */
package app.account.details;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.view.model.UserInfo;

import app.controller.BaseController;
import app.controller.DialogController;
import app.nav.Navigator;

public final class AccountLinkClickListener implements View.OnClickListener {

    public final AccountDetailsController controller;
    public final UserInfo userInfo;

    public AccountLinkClickListener(AccountDetailsController controller, UserInfo userInfo) {
        this.controller = controller;
        this.userInfo = userInfo;
    }

    public final void onClick(View view) {
        AccountDetailsController controller = this.controller;
        UserInfo userInfo = this.userInfo;
        if (controller.service.isRegisteredUser()) {
            Navigator pageController = controller.getPageController();
            com.bluelinelabs.conductor.Router dialogRouter = controller.getDialogRouter();
            long serviceId = controller.service.serviceId;
            Bundle bundle = new Bundle();
            bundle.putLong("preferred_service", serviceId);
            bundle.putParcelable("user_info", userInfo);
            // The request code 20002 is handed to the created screen together with the other two
            // keys. The bundle is its only input from here.
            bundle.putInt("requestForResult", 20002);
            BaseController baseController = pageController.viewControllerFactory.createAccountFragment(bundle);
            DialogController dialogController = new DialogController(baseController);
            // With no dialog router, the created controller is dropped and nothing is shown.
            if (dialogRouter != null) {
                com.bluelinelabs.conductor.RouterTransaction dialogRequest = com.bluelinelabs.conductor.RouterTransaction.with(dialogController);
                dialogRequest.pushChangeHandler(pageController.createTransitionFor(true));
                dialogRouter.pushController(dialogRequest);
            }
        }

    }

}
