/*
 * Handles the result of the downloader's pending file download. An unfinished run is re-queued,
 * and a finished one clears the pending slot.
 */
package app.issue.download;

import java.io.File;

import j.a.a.a.download.Download;

public final class DownloadResultCallback implements Download.DownloadCallback {
	public final LibraryItemDownloader owner;

	public DownloadResultCallback(LibraryItemDownloader downloader) {
		this.owner = downloader;
	}

	@Override
	public final void onFinished(boolean finished, File result) {
		LibraryItemDownloader downloader = this.owner;

		if (!finished) {
			// A missing or cancelled pending download is not re-queued, so the retry loop stops
			// there.
			Download download = downloader.pendingFileTask.get();

			if ((download != null) && (!download.isCancelled())) {
				downloader.taskQueue.execute(download);
			}
		} else {
			// Clearing the slot keeps later unfinished reports from re-running a completed
			// download.
			downloader.pendingFileTask.set(null);
		}
	}
}
