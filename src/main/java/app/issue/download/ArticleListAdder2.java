/*
 * Appends each ended element's text to the URL list of the downloader's primary task, one entry
 * per element.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

public final class ArticleListAdder2 implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public ArticleListAdder2(LibraryItemDownloader p) {
        this.downloader = p;
    }

    @Override
    public final void end(String body) {
        downloader.primaryTask.urls.add(body);
    }
}
