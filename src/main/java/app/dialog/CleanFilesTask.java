/*
 * Each run hands a new CacheCleanupTask to the shared TaskExecutor.DEFAULT; INSTANCE is the single
 * shared runnable.
 */
package app.dialog;

public final class CleanFilesTask implements Runnable {
    public static final CleanFilesTask INSTANCE = new CleanFilesTask();

    @Override
    public final void run() {
        TaskExecutor.DEFAULT.execute(new CacheCleanupTask("FilesCleaner.cleanFiles()"));
    }
}
