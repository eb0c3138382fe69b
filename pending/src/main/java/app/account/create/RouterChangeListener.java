package app.account.create;

import android.view.ViewGroup;

import app.controller.BaseController;

/**
 * Waits for a transition whose target shows this form, then unregisters itself and pops the form.
 */
public class RouterChangeListener implements j.d.a.f.d {

    public final j.d.a.i              router;
    public final CreateAccountListener holder;

    public RouterChangeListener(CreateAccountListener holder, j.d.a.i router) {
        this.holder = holder;
        this.router = router;
    }

    @Override
    public void R(j.d.a.d from, j.d.a.d to, boolean isPush,
                  ViewGroup container, j.d.a.f handler) {
    }

    @Override
    public void C(j.d.a.d from, j.d.a.d to, boolean isPush,
                  ViewGroup container, j.d.a.f handler) {
        if (to instanceof BaseController) {
            BaseController baseController = (BaseController) to;

            if (baseController.getCurrentController() == holder.controller) {
                // Removed before popping so this listener does not fire again during the pop's own
                // transition.
                router.b.remove(this);
                holder.controller.getRouter().z(holder.controller);
            }
        }
    }
}
