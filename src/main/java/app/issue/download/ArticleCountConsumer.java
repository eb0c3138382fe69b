/*
 * Rx consumer that, given true while the downloader's item is still downloading, restarts fetching
 * on every task the downloader returns.
 */
package app.issue.download;

import java.util.ArrayList;

public final class ArticleCountConsumer implements io.reactivex.functions.Consumer {
    public final LibraryItemDownloader downloader;

    public ArticleCountConsumer(LibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override public final void accept(Object obj) {
        LibraryItemDownloader libraryItemDownloader = downloader;
        // A false signal or a download that is no longer running leaves the tasks untouched.
        if (((Boolean) obj) && libraryItemDownloader.item.isDownloading()) {
            for (LibraryItemDownloader.DownloadTask task : (ArrayList<LibraryItemDownloader.DownloadTask>) (ArrayList) libraryItemDownloader.getTasks()) {
                task.startFetch();
            }
        }
    }
}
