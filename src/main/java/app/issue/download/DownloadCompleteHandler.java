/*
 * Continues a library item download once its first stage reports its result, and does nothing when
 * that result is false. It may load metadata and start page generation first. While holding the
 * lock on the downloader's active task list, it decides for each content task whether to queue it,
 * drop it or mark its content present. Then it starts every task left in the list. Most choices
 * hinge on bits of getFlags() and on whether a task has any URLs.
 */
package app.issue.download;

import ep.odyssey.PdfDocument;

import app.view.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DownloadCompleteHandler implements io.reactivex.functions.Consumer<Boolean> {
	public final LibraryItemDownloader owner;

	public DownloadCompleteHandler(LibraryItemDownloader downloader) {
		this.owner = downloader;
	}

	@Override
	public final void accept(Boolean success) {
		LibraryItemDownloader downloader = this.owner;
		if (success) {
			// Metadata loading and page generation run only while flag bit 4 is clear. They run
			// before any task is queued.
			if ((downloader.getFlags() & 4) == 0) {
				downloader.loadMetadata();
				downloader.startPageGeneration();
			}
			LibraryItem item = downloader.item;
			// A stopped item never queues tasks. Otherwise the item may continue when it may
			// download on any network, or when AppUtils reports no restriction.
			if (!item.stopped && (item.downloadOnAnyNetwork || !AppUtils.isDownloadRestricted())) {
				// The whole selection runs under this lock, so the list is not changed by others
				// midway and the start loop sees the final set.
				synchronized (downloader.activeTasks) {
					// Flag 8 marks the layout as done; without smart content (enable-smart) the layout task is
					// dropped.
					if ((downloader.getFlags() & 8) == 0 && downloader.item.enableSmart) {
						// When the item lists no layout URLs, there is nothing to fetch, so the
						// layout counts as done at once.
						if (downloader.layoutTask.urls.isEmpty()) {
							downloader.removeTask(downloader.layoutTask);
							File file = downloader.item.layoutDir();
							// an empty layout archive marks the layout as present
							if (!file.exists()) {
								try {
									// The archive holds one empty "LOG" entry. If writing it
									// fails, the trace is printed and state 8 is still added
									// below.
									ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(file));
									stream.putNextEntry(new ZipEntry("LOG"));
									stream.closeEntry();
									stream.flush();
									stream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// Recording state 8 makes later flag checks skip the layout branch.
							downloader.item.addState(8);
							downloader.item.updateState();
						} else if (!downloader.activeTasks.contains(downloader.layoutTask)) {
							downloader.activeTasks.add(downloader.layoutTask);
						}
					} else {
						// When layout bit 8 is already set or smart content is off, the layout
						// task is dropped and state 0x400 is recorded. For example, flags 0x18
						// lead here and also drop the primary task.
						downloader.removeTask(downloader.layoutTask);
						downloader.item.addState(0x400);
						downloader.item.updateState();
						downloader.item.setProgress(downloader.getProgress(), true);
					}
					// The extra task follows the same pattern under bit 0x200. An empty URL list
					// records 0x200 as done instead of queuing.
					if ((downloader.getFlags() & 0x200) == 0 && downloader.item.enableSmart) {
						if (!downloader.extraTask.urls.isEmpty()) {
							if (!downloader.activeTasks.contains(downloader.extraTask)) {
								downloader.activeTasks.add(downloader.extraTask);
							}
						} else {
							downloader.removeTask(downloader.extraTask);
							downloader.item.addState(0x200);
							downloader.item.updateState();
						}
					} else {
						downloader.removeTask(downloader.extraTask);
					}
					// The secondary (0x800) and primary (0x10) tasks are queued only when their
					// bit is clear and they have URLs. Otherwise they are removed.
					if ((downloader.getFlags() & 0x800) == 0 && !downloader.secondaryTask.urls.isEmpty()) {
						if (!downloader.activeTasks.contains(downloader.secondaryTask)) {
							downloader.activeTasks.add(downloader.secondaryTask);
						}
					} else {
						downloader.removeTask(downloader.secondaryTask);
					}
					if ((downloader.getFlags() & 0x10) == 0 && !downloader.primaryTask.urls.isEmpty()) {
						if (!downloader.activeTasks.contains(downloader.primaryTask)) {
							downloader.activeTasks.add(downloader.primaryTask);
						}
					} else {
						downloader.removeTask(downloader.primaryTask);
					}
					// Exactly one of the PDF task (bit 0x80) and the fallback task (bit 0x20) is
					// considered, depending on PDF support.
					if (PdfDocument.isPDFSupported()) {
						if ((downloader.getFlags() & 0x80) == 0 && !downloader.pdfTask.urls.isEmpty()) {
							if (!downloader.activeTasks.contains(downloader.pdfTask)) {
								downloader.activeTasks.add(downloader.pdfTask);
							}
						} else {
							downloader.removeTask(downloader.pdfTask);
						}
					} else if ((downloader.getFlags() & 0x20) == 0 && !downloader.fallbackTask.urls.isEmpty()) {
						if (!downloader.activeTasks.contains(downloader.fallbackTask)) {
							downloader.activeTasks.add(downloader.fallbackTask);
						}
					} else {
						downloader.removeTask(downloader.fallbackTask);
					}
					// Starts every task in the list, including tasks that were already active
					// before this call.
					for (LibraryItemDownloader.DownloadTask task : downloader.activeTasks) {
						task.start();
					}
				}
			}
		}
	}
}
