/*
 * Runs the issue open for an IssueOpener once a large download is confirmed. On tablets it looks
 * up the stored library item by the controller's issue key and date and marks it kept. It then
 * either starts the page download or drops the preview flag before calling tryOpen with the given
 * reload value.
 */
package app.issue.opener;

import app.view.util.AppUtils;
import app.issue.download.LibraryItem;

final class IssueLoadRunnable implements Runnable {

    private final IssueOpener controller;
    private final boolean reload;

    IssueLoadRunnable(IssueOpener controller, boolean reload) {
        this.controller = controller;
        this.reload = reload;
    }

    @Override
    public void run() {
        boolean preview = controller.isPreview;
        if (AppUtils.isTablet()) {
            final LibraryItem entry = controller.repositoryProvider.get().findByPrefixAndDate(controller.issueKey, controller.issueDate);
            if (entry != null) {
                if (entry.isPagesValid()) {
                    entry.markKept();
                    entry.startDownloadPages();
                } else {
                    entry.markKept();
                    preview = false;
                }
            }
        }
        // Opens with the given reload flag and the preview value worked out above.
        controller.tryOpen(controller.activity, controller.onCompleted, reload, preview, controller.activeLoader.orderState);
    }
}
