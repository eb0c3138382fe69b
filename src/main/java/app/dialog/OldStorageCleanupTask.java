package app.dialog;

import android.os.Environment;

import java.io.File;

/**
 * Waits delayMillis, then removes the library folder left in the external storage root by older
 * versions, unless that folder is still the data directory in use.
 */
public class OldStorageCleanupTask extends TaskExecutor.CancelableTask {
    public final long delayMillis;

    public OldStorageCleanupTask(String name, long delayMillis) {
        super(name);
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            return;
        }
        if (isCancelled()) {
            return;
        }
        File oldDir = new File(Environment.getExternalStorageDirectory(), StorageUtils.folderName);
        if (oldDir.exists() && !oldDir.equals(StorageUtils.getDataDirectory(false))) {
            kotlin.io.FilesKt.deleteRecursively(oldDir);
        }
    }
}
