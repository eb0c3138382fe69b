/*
 * Download task that stores its output in the item's smallPagesDir; its flag bit, priority and
 * weight come from the arguments LibraryItemDownloader passes in.
 */
package app.issue.download;

import java.io.File;

    public class SecondaryFileTask extends LibraryItemDownloader.DownloadTask {
        public SecondaryFileTask(LibraryItemDownloader downloader, int mask, boolean cacheable, int priority, int bytesLeft) {
            downloader.super(mask, cacheable, priority, bytesLeft);
            this.downloader = downloader;
        }

        public final LibraryItemDownloader downloader;

        @Override
        public File getFile() {
            return downloader.item.smallPagesDir();
        }
    }
