/*
 * Kotlin no-argument function that pops the issues fragment's current controller off its router
 * and returns Unit.
 */
package app.publications.hub;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RouterBackAction extends Lambda<Unit> implements Function0<Unit> {
    public final PublicationsIssuesFragment controller;

    public RouterBackAction(PublicationsIssuesFragment controller) {
        // Arity 0 matches the Function0 interface this lambda implements.
        super(0);
        this.controller = controller;
    }

    @Override
    public Unit invoke() {
        controller.getRouter().popCurrentController();
        return Unit.INSTANCE;
    }
}
