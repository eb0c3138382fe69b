/*
 * Receives each service list from ServiceReachability and ignores its contents. It asks the
 * manager for a UI refresh, which reloads the status only while someone observes it.
 */
package j.a.a.a.o1.hotspot;

import app.dialog.ServiceReachability;

import java.util.List;

public final class HotspotListListener implements ServiceReachability.ServicesConsumer {
    public final HotspotManager manager;

    public HotspotListListener(HotspotManager hotspotManager) {
        this.manager = hotspotManager;
    }

    @Override
    public final void accept(Object obj) {
        HotspotManager hotspotManager = this.manager;
        List list = (List) obj;
        hotspotManager.scheduleUiRefresh();
    }
}
