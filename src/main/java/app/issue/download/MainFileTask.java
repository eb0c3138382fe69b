/*
 * Download task whose output location is the item's pagesDir; LibraryItemDownloader uses it as
 * primaryTask with flag bit 16.
 */
package app.issue.download;

import java.io.File;

    public class MainFileTask extends LibraryItemDownloader.DownloadTask {
        public MainFileTask(LibraryItemDownloader downloader, int mask, boolean cacheable, int priority, int bytesLeft) {
            downloader.super(mask, cacheable, priority, bytesLeft);
            this.downloader = downloader;
        }

        public final LibraryItemDownloader downloader;

        @Override
        public File getFile() {
            return downloader.item.pagesDir();
        }
    }
