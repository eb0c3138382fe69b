/*
 * Download task whose output goes to the item's zoomsDir; LibraryItemDownloader creates it as
 * fallbackTask with flag bit 32, priority 1 and starting weight 60.
 */
package app.issue.download;

import java.io.File;

    public class ThumbnailFileTask extends LibraryItemDownloader.DownloadTask {
        public ThumbnailFileTask(LibraryItemDownloader downloader, int mask, boolean cacheable, int priority, int bytesLeft) {
            downloader.super(mask, cacheable, priority, bytesLeft);
            this.downloader = downloader;
        }

        public final LibraryItemDownloader downloader;

        @Override
        public File getFile() {
            return downloader.item.zoomsDir();
        }
    }
