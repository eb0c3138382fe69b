/*
 * Handles a login click in one of two ways. If the session's accounts config holds an external
 * login URL, the page controller opens that URL. Otherwise a change-password screen is built with
 * the preferred service, the user info and a request code. That screen is wrapped in a dialog
 * controller and pushed onto the owner's dialog router with a push transition.
 */
package app.account.details;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.controller.BaseController;
import app.controller.DialogController;
import app.di.AppContainer;
import app.nav.Navigator;

import java.util.Objects;

public final class LoginClickListener implements View.OnClickListener {
    public final AccountDetailsController owner;
    public final UserInfo userInfo;

    public LoginClickListener(AccountDetailsController controller, UserInfo userInfo) {

        owner = controller;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {

        String url = AppContainer.getInstance().getSessionManager().accounts.externalLoginUrl;

        // An empty URL means no external login is configured, so the in-app flow below is used.
        if(!url.isEmpty()){
            owner.getPageController().openExternalUrl(owner.getActivityAsBase(), url);
        }else {

            Navigator navigator = owner.getPageController();
            Router router = owner.getDialogRouter();
            Service service = owner.service;
            Objects.requireNonNull(navigator);
            Bundle bundle = new Bundle();
            bundle.putParcelable("preferred_service", service);
            bundle.putParcelable("user_info", userInfo);
            bundle.putInt("requestForResult", 20002);
            BaseController controller = navigator.viewControllerFactory.createChangePasswordFragment(bundle);
            DialogController dialogController = new DialogController(controller);
            RouterTransaction transaction = RouterTransaction.with(dialogController);
            transaction.pushChangeHandler(navigator.createPushTransition(true));
            // When the controller has no dialog router, the transaction is built but never pushed,
            // so the click has no visible effect.
            if (router != null) {
                router.pushController(transaction);
            }

        }
    }

}
