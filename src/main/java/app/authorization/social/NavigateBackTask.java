/*
 * Cancel callback of the auth flow; it removes the SocialAuthorizationFragment from its router's
 * back stack by popping that exact controller.
 */
package app.authorization.social;

import app.dialog.AuthFlow;

public final class NavigateBackTask implements AuthFlow.AuthFlowCallback {
    public final SocialAuthorizationFragment host;

    @Override
    public final void onCancel() {
        host.getRouter().popController(host);
    }

    public NavigateBackTask(SocialAuthorizationFragment socialAuthorizationFragment) {
        this.host = socialAuthorizationFragment;
    }
}
