/*
 * Completable source that, on subscribe, removes downloads for all services, clears the download
 * manager, then gets or creates an updater for each service. Completion is signalled only if
 * clearing did not throw; an exception goes to onError, yet the updater loop still runs after it.
 */
package app.settings;

import com.evsanor.pressreader.android.core.Service;

import app.catalog2.UpdaterRegistry;
import app.di.AppContainer;

import java.util.Iterator;

public final class SyncServicesAction implements io.reactivex.CompletableSource {
    public static final SyncServicesAction INSTANCE = new SyncServicesAction();

    @Override
    public final void subscribe(io.reactivex.CompletableObserver emitter) {
        // onSubscribe comes first, as the observer contract requires; the empty disposable means
        // the work cannot be cancelled, and it runs on the subscribing thread.
        emitter.onSubscribe(io.reactivex.disposables.Disposables.empty());
        boolean failed = false;
        AppContainer.getInstance().getDownloadManager().removeDownloads(AppContainer.getInstance().getSyncManager().getAllServices(), false);
        try {
            AppContainer.getInstance().getDownloadManager().clearAll();
        } catch (Exception exception) {
            failed = true;
            emitter.onError(exception);
        }

        Iterator iterator = AppContainer.getInstance().getSyncManager().getAllServices().iterator();

        while(iterator.hasNext()) {
            Service it = (Service)iterator.next();
            UpdaterRegistry.getOrCreateUpdater(it, true);
        }

        if (!failed) {
            emitter.onComplete();
        }
    }
}
