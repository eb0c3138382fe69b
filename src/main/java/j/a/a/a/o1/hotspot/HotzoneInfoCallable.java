/*
 * Runs a blocking get-hotzone-info request against one service and returns a HotzoneInfo filled by
 * SAX text listeners for three response elements. HotspotManager.loadHotzoneInfo wraps it in a
 * Single on the io scheduler.
 */
package j.a.a.a.o1.hotspot;

import com.evsanor.pressreader.android.core.Service;

import j.a.a.a.o1.hotspot.HotzoneInfo;
import app.catalog.net.ServiceRequest;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class HotzoneInfoCallable implements Callable {
    public final HotspotManager manager;
    public final Service service;

    public HotzoneInfoCallable(HotspotManager hotspotManager, Service service) {
        this.manager = hotspotManager;
        this.service = service;
    }

    @Override
    public final Object call() throws Exception {
        HotspotManager hotspotManager = this.manager;
        Service service = this.service;
        // Fails with NullPointerException before any request when built without a manager.
        Objects.requireNonNull(hotspotManager);
        HotzoneInfo hotzoneInfo = new HotzoneInfo();
        ServiceRequest serviceRequest = new ServiceRequest("get-hotzone-info", false, false);
        serviceRequest.responseElement.getChild("brought-to-you-message").setEndTextElementListener(new BroughtToYouListener(hotspotManager, hotzoneInfo));
        serviceRequest.responseElement.getChild("sponsored-by-message").setEndTextElementListener(new SponsoredByListener(hotspotManager, hotzoneInfo));
        serviceRequest.responseElement.getChild("hotzone-name").setEndTextElementListener(new HotzoneNameListener(hotspotManager, hotzoneInfo));
        // The listeners fire during this call while the response is parsed. Elements missing from
        // the response leave their fields unset, and the info is still returned.
        serviceRequest.sendRequest(service, null, 30000);
        return hotzoneInfo;
    }
}
