/*
 * Appends each ended element text to the secondary task's URL list. A non-empty list lets
 * DownloadCompleteHandler queue that task.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class ItemTextCollector implements EndTextElementListener {
	public final LibraryItemDownloader owner;

	public ItemTextCollector(LibraryItemDownloader libraryItemDownloader) {
		this.owner = libraryItemDownloader;
	}

	@Override
	public final void end(String text) { this.owner.secondaryTask.urls.add(text); }
}
