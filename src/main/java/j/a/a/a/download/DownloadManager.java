/*
 * Holds the worker pool for downloads and a map from long keys to LibraryItemDownloader objects.
 * The pool has four fixed threads and an unbounded PriorityBlockingQueue, so it never grows past
 * four threads and every queued task must be Comparable.
 */
package j.a.a.a.download;

import androidx.collection.LongSparseArray;

import app.dialog.TaskExecutor;
import app.issue.download.LibraryItemDownloader;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    // Downloads run on low-priority worker threads
    public final TaskExecutor executor = new TaskExecutor("DownloadManager", new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new PriorityBlockingQueue(), new TaskExecutor.NamedThreadFactory("DownloadManager") {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread newThread = super.newThread(runnable);
            newThread.setPriority(1);
            return newThread;
        }
    }));

    public final LongSparseArray<LibraryItemDownloader> downloaders = new LongSparseArray<>();
}
