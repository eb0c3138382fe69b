/*
 * Conductor change listener for the dialog router. After a change completes whose outgoing
 * controller is a BaseController currently showing this controller, it detaches itself and pops
 * this controller off the controller's own router. TrialDialogClickListener registers it before
 * pushing the next screen.
 */
package app.authorization.social;

import android.view.ViewGroup;

import app.controller.BaseController;

/**
 * Removes the controller from its router once the dialog router switches to a container
 * whose current controller is this one.
 */
public final class RouterChangeListener implements com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {
    public final SocialAuthorizationFragment controller;
    public final com.bluelinelabs.conductor.Router router;

    public RouterChangeListener(SocialAuthorizationFragment controller, com.bluelinelabs.conductor.Router router) {this.controller = controller; this.router = router;}

    @Override
    public void onChangeCompleted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean save, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        if (from instanceof BaseController && ((BaseController) from).getCurrentController() == this.controller) {
            // Removing itself before the pop means the listener acts at most once, even if the pop
            // below does not go through.
            this.router.removeChangeListener(this);

            try {
                this.controller.getRouter().popController(this.controller);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Nothing is needed when a change starts; only a completed change is acted on.
     */
    @Override
    public void onChangeStarted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller controller, boolean save, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
    }
}
