/*
 * Runs a storage cleanup pass. It empties the cache directory, removes files older than seven days
 * under "temp", prunes old issues, and then does the same seven-day sweep under "store_thumbnail".
 * Each step after the first sits in its own try that swallows Exceptions and Errors, so one
 * failing step does not stop the next.
 */
package app.dialog;

import app.article.share.CatalogHelpers;

import java.util.Calendar;

public class CacheCleanupTask extends TaskExecutor.CancelableTask {
    public CacheCleanupTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        StorageUtils.cleanDirectory(StorageUtils.getCacheDirectory());
        try {
            Calendar calendar = Calendar.getInstance();
            // The cutoff is the current time minus seven days, and it is recomputed for each step.
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            CatalogHelpers.deleteFilesOlderThan(StorageUtils.getSubDirectory("temp"), calendar.getTimeInMillis());
        } catch (Exception | Error ignored) {
        }
        try {
            CatalogHelpers.cleanUpOldIssues();
        } catch (Exception | Error ignored) {
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            CatalogHelpers.deleteFilesOlderThan(StorageUtils.getSubDirectory("store_thumbnail"), calendar.getTimeInMillis());
        } catch (Exception | Error ignored) {
        }
    }
}
