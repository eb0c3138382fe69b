/*
 * Auth flow callback that reacts to a cancelled flow by finishing the given controller with result
 * 0 and a false flag.
 */
package app.authorization.social;

import app.dialog.AuthFlow;

public final class DismissCallback implements AuthFlow.AuthFlowCallback {
    public final SocialAuthorizationFragment controller;

    public DismissCallback(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public final void onCancel() {
        this.controller.finishWithResult(0, false);
    }
}
