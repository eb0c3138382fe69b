/*
 * On click, pushes a result-returning controller through the accounts fragment's dialog router
 * with a bundle of two flags.
 */
package app.account.details;

import android.os.Bundle;
import android.view.View;

import app.controller.BaseController;
import app.di.AppContainer;

import java.util.Objects;

public final class EmailLoginClickListener implements View.OnClickListener {
    public final AccountsFragment owner;

    public EmailLoginClickListener(AccountsFragment accountsFragment) {

        owner = accountsFragment;
    }

    @Override
    public void onClick(View v) {

        BaseController pageController = owner;
        Objects.requireNonNull(pageController);
        Bundle bundle = new Bundle();
        // The flag is true only when the sync manager has a default service that reports a
        // registered user; with no default service it stays false.
        boolean skipToEmailLogin;
        if (AppContainer.getInstance().getSyncManager().getDefaultService() != null && AppContainer.getInstance().getSyncManager().getDefaultService().isRegisteredUser()) {
            skipToEmailLogin = true;
        } else {
            skipToEmailLogin = false;
        }

        bundle.putBoolean("is_skipping_to_email_login", skipToEmailLogin);
        // toLocalStore is set to true on every click.
        bundle.putBoolean("toLocalStore", true);
        AppContainer.getInstance().getHostConfig().pushControllerWithResult(pageController.getDialogRouter(), bundle, -1);
    }
}
