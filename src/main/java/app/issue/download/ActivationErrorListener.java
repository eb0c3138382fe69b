/*
 * SAX end-of-element callback that stops the download of the downloader's item when the element
 * text reports an activation failure or a server error.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class ActivationErrorListener implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public ActivationErrorListener(LibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override public final void end(String body) {
        LibraryItemDownloader libraryItemDownloader = this.downloader;
        // The match is exact and case-sensitive; any other text leaves the download running.
        if ("ActivationFailed".equals(body) || "ServerError".equals(body)) {
            libraryItemDownloader.item.stopDownload();
        }
    }
}
