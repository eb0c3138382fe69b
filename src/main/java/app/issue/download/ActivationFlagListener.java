/*
 * SAX end-of-element callback that records on the downloader's item whether the element text marks
 * it activated.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class ActivationFlagListener implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public ActivationFlagListener(LibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override public final void end(String body) {
        // Only the exact text "true" sets the flag; anything else clears it.
        this.downloader.item.activated = "true".equals(body);
    }
}
