/*
 * Copies the ended element's text, unchanged and untrimmed, into the issueId of the downloader's
 * item.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class IssueIdSetter implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public IssueIdSetter(LibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override public final void end(String body) {
        this.downloader.item.issueId = body;
    }
}
