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
    public s1.c.c0.b subscription;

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
        final s1.c.c0.b previousSubscription = subscription;
        if (previousSubscription != null) {
            previousSubscription.dispose();
        }
        // The task runs on a background scheduler and is never forced, so connectivity is checked
        // normally.
        subscription = new s1.c.e0.e.a.c(new ResourceDownloadTask(this, false))
                .t(s1.c.i0.a.c)
                .r(EmptyAction.INSTANCE, new ShareErrorHandler(tag));
    }
}
