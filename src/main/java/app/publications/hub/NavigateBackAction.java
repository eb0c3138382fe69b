/*
 * Zero-argument Kotlin lambda that pops the current controller off the publications controller's
 * router and returns Unit.
 */
package app.publications.hub;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NavigateBackAction extends Lambda<Unit> implements Function0<Unit> {
    public final PublicationsController controller;

    public NavigateBackAction(PublicationsController publicationsController) {
        super(0);
        this.controller = publicationsController;
    }

    @Override
    public Unit invoke() {
        // The router is looked up at call time, not captured at construction.
        this.controller.getRouter().popCurrentController();
        return Unit.INSTANCE;
    }
}
