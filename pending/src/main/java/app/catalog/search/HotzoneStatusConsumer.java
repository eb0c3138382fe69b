/*
 * Consumes a hotzone info value, works out whether a hotzone session is live, stores that flag as
 * the details view model's isLoading and posts a reload request. The flag is read from the status
 * held by the app container's hotspot manager, not from the received info.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import java.util.Objects;
import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotStatus;
import j.a.a.a.o1.hotspot.HotzoneInfo;
import app.di.AppContainer;

public final class HotzoneStatusConsumer<T> implements Consumer {
    public final PublicationDetailsViewModel.HotzoneCallback owner;

    public HotzoneStatusConsumer(PublicationDetailsViewModel.HotzoneCallback hotzoneCallback) {
        this.owner = hotzoneCallback;
    }

    @Override
    public void accept(Object obj) {
        HotzoneInfo hotzoneInfo = (HotzoneInfo) obj;
        AppContainer serviceLocator = AppContainer.getInstance();
        Objects.requireNonNull(serviceLocator, "ServiceLocator.getInstance()");
        HotspotManager hotspotManager = serviceLocator.getDocumentStore();
        Objects.requireNonNull(hotspotManager, "ServiceLocator.getInstance().hotzoneController");
        HotspotStatus hotspotStatus = hotspotManager.status;
        // The flag is true only when info is non-null and the status is both active and connected.
        // A null info gives false without reading the status, while a non-null info with a null
        // status throws. TRUE is posted in every case.
        boolean hotzoneActive = false;
        if (hotzoneInfo != null) {
            Objects.requireNonNull(hotspotStatus, "lastHotzoneStatus");
            if (hotspotStatus.isActive() && hotspotStatus.connected) {
                hotzoneActive = true;
            }
        }
        this.owner.owner.isLoading = hotzoneActive;
        this.owner.owner.reloadRequested.postValue(Boolean.TRUE);
    }
}
