package app.issue.download;

import app.dialog.TaskExecutor;

import java.io.File;

    /**
     * Downloads the layout directory under flag 8.
     */
    public class SearchFileTask extends LibraryItemDownloader.DownloadTask {
        public SearchFileTask(LibraryItemDownloader downloader, int mask, boolean cacheable, int priority, int bytesLeft) {
            downloader.super(mask, cacheable, priority, bytesLeft);
            this.downloader = downloader;
        }

        public final LibraryItemDownloader downloader;

        @Override
        public File getFile() {
            return downloader.item.layoutDir();
        }

        /**
         * Runs once the layout is downloaded: sets bit 0x400, then indexes the item's articles for
         * the search on the default executor.
         */
        @Override
        public void onStart() {
            downloader.item.addState(0x400);
            downloader.item.updateState();
            TaskExecutor.DEFAULT.execute(new DeleteCacheTask(downloader, "MylibraryItemDownloader searchRunnable"));
        }
    }
