/*
 * Appends each ended element's text to the URL list of the downloader's extra task, so repeated
 * elements yield several entries.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class IssueNameCollector implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public IssueNameCollector(LibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override public final void end(String body) {
        this.downloader.extraTask.urls.add(body);
    }
}
