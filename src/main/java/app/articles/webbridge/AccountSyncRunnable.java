/*
 * Runnable that closes the popup window held by a window bridge, then asks the host configuration
 * to open a new order for the captured account name and token, routed through the router found
 * from that window's context.
 */
package app.articles.webbridge;

import app.di.AppContainer;
import app.nav.Navigator;

public final class AccountSyncRunnable implements Runnable {
    public final SmartPopupWindow.WindowBridge syncHost;
    public final String accountName;
    public final String accountToken;

    public AccountSyncRunnable(SmartPopupWindow.WindowBridge syncHost, String accountName, String accountToken) {
        this.syncHost = syncHost;
        this.accountName = accountName;
        this.accountToken = accountToken;
    }

    @Override
    public final void run() {
        SmartPopupWindow.WindowBridge syncHost = this.syncHost;
        String accName = this.accountName;
        String accToken = this.accountToken;
        // The window is dismissed first, but its context is still read after that to look up the
        // router.
        syncHost.window.dismiss();
        AppContainer.getInstance().getHostConfig().openNewOrder(Navigator.findRouter(syncHost.window.getContext()), accName, null, accToken, -1);
    }
}
