/*
 * Rx action that removes the downloads of every service the sync manager lists, then clears all
 * download manager state.
 */
package app.settings;

import app.di.AppContainer;

import io.reactivex.functions.Action;

public final class ClearCacheAction implements Action {
    public static final ClearCacheAction INSTANCE = new ClearCacheAction();

    @Override
    public final void run() throws Exception {
        AppContainer.getInstance().getDownloadManager().removeDownloads(AppContainer.getInstance().getSyncManager().getAllServices(), false);
        AppContainer.getInstance().getDownloadManager().clearAll();
    }
}
