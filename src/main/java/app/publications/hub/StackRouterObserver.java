/*
 * Resets the hub's stack router to its root controller when the service status stream emits a
 * ClearEvent; null and any other event types change nothing.
 */
package app.publications.hub;

import androidx.lifecycle.Observer;

import app.catalog.search.ServiceStatusContract;
import com.bluelinelabs.conductor.Router;

public final class StackRouterObserver<T> implements Observer<ServiceStatusContract.Event> {
    public final StackController controller;

    public StackRouterObserver(StackController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(ServiceStatusContract.Event event) {
        if (event != null) {
            StackController controller = this.controller;
            if (event instanceof ServiceStatusContract.Event.ClearEvent) {
                Router stackRouter = controller.stackRouter;
                // popToRoot leaves only the router's root controller on its stack.
                stackRouter.popToRoot();
            }
        }
    }
}
