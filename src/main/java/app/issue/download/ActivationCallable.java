/*
 * Wraps the downloader's item refresh as a Callable, so an executor can run refreshItemInfo(false)
 * and hand back its result.
 */
package app.issue.download;

import java.util.concurrent.Callable;

public final class ActivationCallable implements Callable {
    public final LibraryItemDownloader downloader;

    public ActivationCallable(LibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override public final Object call() {
        return this.downloader.refreshItemInfo(false);
    }
}
