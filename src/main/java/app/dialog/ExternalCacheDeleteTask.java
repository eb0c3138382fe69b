/*
 * Deletes the app folder named by StorageUtils.folderName from external storage, optionally after
 * waiting delayMillis.
 */
package app.dialog;

import android.os.Environment;

import app.io.FileUtils;

import java.io.File;

public class ExternalCacheDeleteTask extends TaskExecutor.CancelableTask {
    public final long delayMillis;

    public ExternalCacheDeleteTask(String name, long delayMillis) {
        super(name);
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        final File externalStorage = Environment.getExternalStorageDirectory();
        if (externalStorage != null) {
            final File dir = new File(externalStorage, StorageUtils.folderName);
            // The folder is checked before the wait, so a folder that is absent at the start is
            // never touched.
            if (dir.exists()) {
                // A delayMillis of zero or less deletes at once.
                if (delayMillis > 0) {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
                FileUtils.deleteRecursive(dir);
            }
        }
    }

}
