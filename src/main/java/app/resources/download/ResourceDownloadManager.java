package app.resources.download;

import android.content.Context;
import android.content.SharedPreferences;

import app.dialog.ServiceRepository;
import app.settings2.DeviceIdentifier;
import app.article.share.ShareErrorHandler;

/**
 * Starts the download of resource archives in the background.
 */
public class ResourceDownloadManager {

    public final String tag;
    /**
     * Shared preferences to keep versions of downloaded resources.
     */
    public final SharedPreferences prefs;
    public final Context context;
    public final ServiceRepository settings;
    public io.reactivex.disposables.Disposable subscription;

    public ResourceDownloadManager(Context contextArg, DeviceIdentifier configArg, ServiceRepository settingsArg) {
        this.tag = ResourceDownloadManager.class.getSimpleName();

        this.context = contextArg;
        this.prefs = contextArg
                .getSharedPreferences("resource_url_downloader_settings", Context.MODE_PRIVATE);
        this.settings = settingsArg;

        // Records the app version each time it changes. Nothing here reads it apart from this
        // comparison.
        String lastVersion = prefs.getString("LAST_TIME_CHECKED_VERSION", "");
        String currentVersion = configArg.versionInfo;
        if (!lastVersion.equals(currentVersion)) {
            prefs.edit().putString("LAST_TIME_CHECKED_VERSION", currentVersion).apply();
        }
    }

    public void startDownload() {
        // Cancel a previous run before starting a new one.
        final io.reactivex.disposables.Disposable previousSubscription = subscription;
        if (previousSubscription != null) {
            previousSubscription.dispose();
        }
        // The task runs on a background scheduler and is never forced, so connectivity is checked
        // normally.
        subscription = io.reactivex.Completable.create(new ResourceDownloadTask(this, false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(EmptyAction.INSTANCE, new ShareErrorHandler(tag));
    }

    /**
     * Forgets the downloaded resources: a running download is cancelled and every source's local
     * version goes back to "0", as if its preference were missing, so the next run fetches them
     * again.
     */
    public void clear() {
        final io.reactivex.disposables.Disposable previousSubscription = subscription;
        if (previousSubscription != null) {
            previousSubscription.dispose();
            subscription = null;
        }
        for (ResourceSource source : ResourceSource.sources.values()) {
            source.localVersion = "0";
        }
    }
}
