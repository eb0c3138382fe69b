package app.issue.download;

import app.dialog.TaskExecutor;
import app.di.AppContainer;

    /**
     * Adds the item's articles, from its layout just downloaded, to the search index; errors are
     * only printed so the executor keeps running.
     */
    public class DeleteCacheTask extends TaskExecutor.CancelableTask {

        public final LibraryItemDownloader owner;

        public DeleteCacheTask(LibraryItemDownloader downloader, String msg) {
            super(msg);
            owner = downloader;
        }

        @Override
        public void run() {
            try {
                AppContainer.getInstance().getApiClient().indexIssue(owner.item);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
