package app.authorization.social;

import android.view.ViewGroup;

import app.controller.BaseController;

/**
 * Removes the controller from its router once the dialog router switches to a container
 * whose current controller is this one.
 */
public final class RouterChangeListener implements j.d.a.f.d {
    public final SocialAuthorizationFragment controller;
    public final j.d.a.i router;

    public RouterChangeListener(SocialAuthorizationFragment controller, j.d.a.i router) {this.controller = controller; this.router = router;}

    @Override
    public void C(j.d.a.d to, j.d.a.d from, boolean save, ViewGroup container, j.d.a.f handler) {
        // Fires only for a transition away from a container holding this controller.
        if (from instanceof BaseController && ((BaseController) from).getCurrentController() == this.controller) {
            // Unregisters itself first so the removal runs at most once per registration.
            this.router.b.remove(this);

            // A detached controller may have no router; the resulting exception is swallowed.
            try {
                this.controller.getRouter().z(this.controller);
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public void R(j.d.a.d from, j.d.a.d controller, boolean save, ViewGroup container, j.d.a.f handler) {
    }
}
