/*
 * When the auth flow is cancelled, completes registration as unauthorized, which ends the form
 * without a success result.
 */
package app.account.create;

import app.dialog.AuthFlow;

public final class PromptCancelListener implements AuthFlow.AuthFlowCallback {

    public final LoginAction controller;

    public PromptCancelListener(LoginAction controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel() {
        controller.controller.completeRegistration(false, true);
    }

}
