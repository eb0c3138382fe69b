/*
 * Stores the ended element's text unchanged in the encryptionKey field of the downloader's item,
 * replacing any earlier value.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class ServerTimeSetter implements EndTextElementListener {
    public final LibraryItemDownloader p;

    public ServerTimeSetter(LibraryItemDownloader p) {
        this.p = p;
    }

    @Override
    public final void end(String body) {
        p.item.encryptionKey = body;
    }
}
