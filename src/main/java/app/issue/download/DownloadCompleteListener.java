/*
 * Callback for the pending metadata download: on success it clears the downloader's
 * pendingMetadata slot, and on failure it resubmits the stored download to the task queue.
 */
package app.issue.download;

import java.io.File;

import j.a.a.a.download.Download;
import app.dialog.TaskExecutor.CancelableTask;

public final class DownloadCompleteListener implements Download.DownloadCallback {
    public final LibraryItemDownloader downloader;

    public DownloadCompleteListener(LibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onFinished(boolean success, File file) {
        LibraryItemDownloader libraryItemDownloader = this.downloader;
        if (success) {
            // Clearing the slot lets the next compareAndSet(null, ...) in ImageIdsConsumer start a
            // new download; on failure the slot stays set, so no second one is started while this
            // one retries.
            libraryItemDownloader.pendingMetadata.set(null);
            return;
        }
        // Not finished: queue the pending download again unless it was cancelled
        CancelableTask pending = (Download) libraryItemDownloader.pendingMetadata.get();
        if (pending != null && !pending.isCancelled()) {
            libraryItemDownloader.taskQueue.execute(pending);
        }
    }
}
