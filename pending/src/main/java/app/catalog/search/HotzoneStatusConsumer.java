package app.catalog.search;

import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotStatus;
import j.a.a.a.o1.hotspot.HotzoneInfo;
import app.locator.ServiceLocator;
import c1.v.c.k;
import s1.c.d0.e;

/**
 * Consumer that records whether a hotzone is active and then asks the details view model to
 * reload.
 */
public final class HotzoneStatusConsumer<T> implements e {
    public final PublicationDetailsViewModel.HotzoneCallback owner;

    public HotzoneStatusConsumer(PublicationDetailsViewModel.HotzoneCallback hotzoneCallback) {
        this.owner = hotzoneCallback;
    }

    @Override // s1.c.d0.e
    public void accept(Object obj) {
        HotzoneInfo hotzoneInfo = (HotzoneInfo) obj;
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        k.d(serviceLocator, "ServiceLocator.getInstance()");
        HotspotManager hotspotManager = serviceLocator.getHotzoneController();
        k.d(hotspotManager, "ServiceLocator.getInstance().hotzoneController");
        HotspotStatus hotspotStatus = hotspotManager.status;
        // Stays false for null info, so a missing hotzone always clears the flag.
        boolean hotzoneActive = false;
        if (hotzoneInfo != null) {
            k.d(hotspotStatus, "lastHotzoneStatus");
            // Both conditions are needed: an active status that is not connected still counts as
            // inactive.
            if (hotspotStatus.isActive() && hotspotStatus.connected) {
                hotzoneActive = true;
            }
        }
        this.owner.owner.isLoading = hotzoneActive;
        // Posted after isLoading is set so observers see the updated flag.
        this.owner.owner.reloadRequested.i(Boolean.TRUE);
    }
}
