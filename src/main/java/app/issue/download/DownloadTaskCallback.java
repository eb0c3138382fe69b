/*
 * Finishes one content download task. A valid file records its state flag, progress and a bus
 * event. An invalid cacheable file is deleted and retried once. Afterwards it checks whether every
 * task has stopped without all succeeding.
 */
package app.issue.download;

import app.di.AppContainer;
import app.subscription.events.ResultHolder;
import j.a.a.a.download.Download;
import app.rx.RxBus;

import com.evsanor.elpaisandroid.R;

import java.io.File;

public final class DownloadTaskCallback implements Download.DownloadCallback {
	public final LibraryItemDownloader.DownloadTask task;

	public DownloadTaskCallback(LibraryItemDownloader.DownloadTask task) {
		this.task = task;
	}

	@Override
	public final void onFinished(boolean success, File result) {
		LibraryItemDownloader.DownloadTask task = this.task;
		// The task counts as paused whatever the outcome, so the all-paused check below sees it as
		// no longer running.
		task.paused = true;
		task.finished = success;
		if (success) {

			// Validation applies only to cacheable tasks, and background tasks are checked only if
			// their file exists.
			if (task.cacheable && (!task.isBackground() || result.exists()) && !task.owner.item.isFileValid(result)) {
				result.delete();
				task.byteCount = 0L;
				task.finished = false;
				// retry the download once
				if (!task.failed) {
					task.failed = true;
					Download download = task.pendingFile.get();
					if (download != null) {
						task.owner.taskQueue.execute(download);
						return;
					}
				}
			} else {
				LibraryItemDownloader downloader = task.owner;
				downloader.item.addState(task.flagMask);
				downloader.item.updateState();
				downloader = task.owner;
				downloader.item.setProgress(downloader.getProgress(), true);
				task.pendingFile.set(null);
				// Publishes the item and the completed task's flag mask. Any failure is reported
				// to remote config, not thrown.
				task.onStart();

				try {
					RxBus bus = RxBus.instance;
					ResultHolder event = new ResultHolder(task.owner.item, task.flagMask, null);
					bus.subject.onNext(event);
				} catch (Throwable e) {
					AppContainer.getInstance().remoteConfig.report(e);
				}
			}
		}

		LibraryItemDownloader owner = task.owner;
		boolean usedAll = true;
		boolean allFiles = true;

		for (LibraryItemDownloader.DownloadTask other : owner.getTasks()) {
			usedAll &= other.paused;
			allFiles &= other.finished;
		}

		// Every task paused with at least one unfinished means downloading stopped short, so the
		// bad connection dialog shows and the item is kept.
		if (usedAll && !allFiles) {
			Download.showError(R.string.dlg_bad_connection);
			owner.item.markKept();
		}
	}
}
