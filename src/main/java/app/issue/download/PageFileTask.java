/*
 * Download task writing to the item's pdfDir. Its onStart hook deletes the item's PDF ranges and,
 * when there is no first page yet, starts one PageThumbnailTask on the default executor.
 */
package app.issue.download;

import app.dialog.TaskExecutor;

import java.io.File;

    public class PageFileTask extends LibraryItemDownloader.DownloadTask {
        public PageFileTask(LibraryItemDownloader downloader, int mask, boolean cacheable, int priority, int bytesLeft) {
            downloader.super(mask, cacheable, priority, bytesLeft);
            this.downloader = downloader;
        }

        public final LibraryItemDownloader downloader;

        @Override
        public File getFile() {
            return downloader.item.pdfDir();
        }

        @Override
        public void onStart() {
            downloader.item.deletePdfRanges();
            if (!downloader.item.hasFirstPage() && downloader.firstPageTask.get() == null) {
                TaskExecutor.CancelableTask pageTask = new PageThumbnailTask(downloader, "Generate first page");
                // The null check above only saves building a task; compareAndSet decides, so two
                // callers never both run one, and cancelAll finds it in firstPageTask.
                if (downloader.firstPageTask.compareAndSet(null, pageTask)) {
                    TaskExecutor.DEFAULT.execute(pageTask);
                }
            }
        }
    }
