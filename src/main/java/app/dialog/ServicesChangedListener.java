/*
 * Reachability list listener that ignores the list contents and calls
 * ConnectivityStatusController.refreshService on every change.
 */
package app.dialog;

import java.util.List;

public final class ServicesChangedListener implements ServiceReachability.ServicesConsumer {
    public final ConnectivityStatusController controller;

    public ServicesChangedListener(ConnectivityStatusController connectivityStatusController) {
        this.controller = connectivityStatusController;
    }

    @Override
    public void accept(Object obj) {
            List list = (List) obj;
            // The refresh may fetch a subscription before it publishes.
            ConnectivityStatusController.refreshService(controller);
    }
}
