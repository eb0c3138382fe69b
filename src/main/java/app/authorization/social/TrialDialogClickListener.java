/*
 * Click listener that leaves this authorization screen by pushing a result controller on the
 * dialog router, carrying selected flags over from the current args.
 */
package app.authorization.social;

import android.os.Bundle;
import android.view.View;

import app.di.AppContainer;

public final class TrialDialogClickListener implements View.OnClickListener {
    public final SocialAuthorizationFragment controller;

    public TrialDialogClickListener(SocialAuthorizationFragment controller, boolean trial) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        final com.bluelinelabs.conductor.Router dialogRouter = this.controller.getDialogRouter();
        // The listener that pops this screen is registered before the push so that it sees the
        // change the push causes; it is skipped when the config keeps the authorization screen.
        if (!this.controller.appConfig.authentication.keepAuthorizationScreen && dialogRouter != null) {
            final RouterChangeListener changeListener = new RouterChangeListener(this.controller, dialogRouter);
            dialogRouter.addChangeListener(changeListener);
        }
        Bundle bundle = this.controller.getArgs();
        // When returning to payment, all current args are copied; otherwise only the four flags
        // below are carried over, each defaulting to false.
        if (this.controller.returnToPayment) {
            bundle = new Bundle(bundle);
        } else {
            bundle = new Bundle();
        }
        for (String key : java.util.Arrays.asList(new String[]{"navigate_to_trial_dialog", "show_skip_button", "show_onboarding_text", "skip_registration_confirmation"})) {
            bundle.putBoolean(key, this.controller.getArgs().getBoolean(key, false));
        }
        // Without a dialog router nothing is pushed.
        if (dialogRouter != null) {
            AppContainer.getInstance().getHostConfig().pushResultController(dialogRouter, bundle, this.controller.getRequestCode());
        }
    }
}
