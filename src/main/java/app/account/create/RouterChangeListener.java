/*
 * Watches a Conductor router and pops the form controller once a change completes to a
 * BaseController whose current controller is that form controller. It unregisters itself before
 * popping, so only the first match acts. The pop goes through the form controller's own router,
 * not necessarily the watched one. Change starts are ignored.
 */
package app.account.create;

import android.view.ViewGroup;

import app.controller.BaseController;

public class RouterChangeListener implements com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

    public final com.bluelinelabs.conductor.Router              router;
    public final CreateAccountListener holder;

    public RouterChangeListener(CreateAccountListener holder, com.bluelinelabs.conductor.Router router) {
        this.holder = holder;
        this.router = router;
    }

    @Override
    public void onChangeStarted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush,
                  ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
    }

    @Override
    public void onChangeCompleted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush,
                  ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        if (to instanceof BaseController) {
            BaseController baseController = (BaseController) to;

            if (baseController.getCurrentController() == holder.controller) {
                router.removeChangeListener(this);
                holder.controller.getRouter().popController(holder.controller);
            }
        }
    }
}
