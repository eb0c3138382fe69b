/*
 * Records a task's byte counts on each progress report and pushes the owner's recomputed overall
 * progress to the item, without the final flag.
 */
package app.issue.download;

import j.a.a.a.download.Download;

public final class DownloadProgressCallback implements Download.DownloadProgressListener {
	public final LibraryItemDownloader.DownloadTask task;

	public DownloadProgressCallback(LibraryItemDownloader.DownloadTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(long progress, long total) {
		LibraryItemDownloader.DownloadTask task = this.task;
		task.byteCount = progress;
		task.totalBytes = total;
		LibraryItemDownloader owner = task.owner;
		// The false argument marks this as an intermediate update. DownloadTaskCallback passes
		// true after a task completes.
		owner.item.setProgress(owner.getProgress(), false);
	}
}
