package app.issue.download;

import app.dialog.TaskExecutor;
import app.di.AppContainer;

    /**
     * Deletes the API client's cache for the item; errors are only printed so the executor keeps
     * running.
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
                AppContainer.getInstance().getApiClient().deleteCache(owner.item);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
