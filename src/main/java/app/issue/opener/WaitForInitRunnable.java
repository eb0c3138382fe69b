/*
 * Blocks the calling thread until DeepLinkRouter.accessRunning becomes false, checking every 250
 * ms; any throwable from sleep is ignored and polling continues.
 */
package app.issue.opener;

import app.deeplink.DeepLinkRouter;

import io.reactivex.functions.Action;

public final class WaitForInitRunnable implements Action {

    public static final WaitForInitRunnable INSTANCE = new WaitForInitRunnable();

    private WaitForInitRunnable() {
    }

    @Override
    public void run() {
        while (DeepLinkRouter.accessRunning) {
            try {
                Thread.sleep(250L);
            } catch (Throwable e) {
            }
        }
    }
}
