/*
 * Appends each ended element text to the layout task's URL list, which DownloadCompleteHandler
 * checks before queuing that task.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class ListTextAppender implements EndTextElementListener {
	public final LibraryItemDownloader owner;

	public ListTextAppender(LibraryItemDownloader downloader) {
		this.owner = downloader;
	}

	@Override
	public final void end(String url) { this.owner.layoutTask.urls.add(url); }
}
