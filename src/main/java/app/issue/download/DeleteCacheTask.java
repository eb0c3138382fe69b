package app.issue.download;

import app.dialog.TaskExecutor;
import app.di.AppContainer;

    /**
     * Removes the item from the search index; errors are only printed so the executor keeps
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
                AppContainer.getInstance().getApiClient().removeIssue(owner.item);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
