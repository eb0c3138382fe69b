/*
 * Adapter from the device-auth presenter's progress callback to the controller's form loading
 * state: show turns loading on and hide turns it off.
 */
package app.authorization.social;

import app.auth.device.DeviceAuthPresenter;

public final class ProgressListener implements DeviceAuthPresenter.ProgressCallback {
    public final SocialAuthorizationFragment controller;

    public ProgressListener(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public void show() {
        SocialAuthorizationFragment.setFormLoading(this.controller, true);
    }

    @Override
    public void hide() {
        SocialAuthorizationFragment.setFormLoading(this.controller, false);
    }
}
