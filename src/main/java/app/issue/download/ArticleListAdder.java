/*
 * SAX end-of-element callback that appends each element's text to the URL list of the downloader's
 * fallback task.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class ArticleListAdder implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public ArticleListAdder(LibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override public final void end(String body) {
        this.downloader.fallbackTask.urls.add(body);
    }
}
