package app.publications.hub;

import c1.o;
import c1.v.b.a;
import c1.v.c.m;

/**
 * Pops the current screen off the controller's router.
 */
public final class NavigateBackAction extends m implements a {
    public final PublicationsController controller;

    public NavigateBackAction(PublicationsController publicationsController) {
        super(0);
        this.controller = publicationsController;
    }

    @Override
    public Object invoke() {
        this.controller.getRouter().A();
        return o.a;
    }
}
