/*
 * Hotspot status listener for ConnectivityStatusController. It reads the manager's stored status
 * rather than the value passed in.
 */
package app.dialog;

import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotStatus;

public final class HotzoneListener implements HotspotManager.StatusConsumer {
    public final ConnectivityStatusController controller;

    public HotzoneListener(ConnectivityStatusController connectivityStatusController) {
        this.controller = connectivityStatusController;
    }

    @Override
    public void accept(HotspotStatus hotspotStatus) {
            HotspotStatus a2 = controller.hotzoneController.status;
            java.util.Objects.requireNonNull(a2, "hotzoneController.lastStatus");
            // An available hotspot already meets the hotspot branch of the status rule, so it
            // publishes directly. Otherwise it refreshes, which first loads the default service's
            // subscription if it is missing.
            if (a2.isAvailable()) {
                controller.publishOnlineState();
            } else {
                ConnectivityStatusController.refreshService(this.controller);
            }
    }
}
