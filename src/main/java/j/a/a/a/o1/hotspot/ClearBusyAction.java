/*
 * Completion action of a status fetch that clears the manager's refreshing flag, so
 * scheduleRefresh can start the next fetch.
 */
package j.a.a.a.o1.hotspot;

import io.reactivex.functions.Action;

public final class ClearBusyAction implements Action {
    public final HotspotManager manager;

    public ClearBusyAction(HotspotManager hotspotManager) {
        this.manager = hotspotManager;
    }

    @Override
    public final void run() {
        this.manager.refreshing = false;
    }
}
