/*
 * Download task writing to the item's indexDir and reporting itself as background, unlike the base
 * default; deleteCachedFiles clears its flag bit 0x200 together with that directory.
 */
package app.issue.download;

import java.io.File;

    public class TempFileTask extends LibraryItemDownloader.DownloadTask {
        public TempFileTask(LibraryItemDownloader downloader, int mask, boolean cacheable, int priority, int bytesLeft) {
            downloader.super(mask, cacheable, priority, bytesLeft);
            this.downloader = downloader;
        }

        public final LibraryItemDownloader downloader;

        @Override
        public File getFile() {
            return downloader.item.indexDir();
        }

        @Override
        public boolean isBackground() {
            return true;
        }
    }
