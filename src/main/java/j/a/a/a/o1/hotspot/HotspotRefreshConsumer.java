/*
 * Consumer handed to AppUtils.onUiThread. It ignores the Boolean it receives and asks the manager
 * for a UI refresh, which reloads the status only while observed.
 */
package j.a.a.a.o1.hotspot;

import io.reactivex.functions.Consumer;

public final class HotspotRefreshConsumer implements Consumer {
    public final HotspotManager manager;

    public HotspotRefreshConsumer(HotspotManager hotspotManager) {
        this.manager = hotspotManager;
    }

    @Override
    public final void accept(Object obj) {
        HotspotManager hotspotManager = this.manager;
        Boolean bool = (Boolean) obj;
        hotspotManager.scheduleUiRefresh();
    }
}
