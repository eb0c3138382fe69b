/*
 * Continues an IssueOpener open after an order finishes. On success it asks the activity to
 * confirm a large download, passing the matching library item and an IssueLoadRunnable. On failure
 * it calls tryOpen directly with reload false.
 */
package app.issue.opener;

import app.dialog.OrderHelper;
import app.issue.download.LibraryItem;

final class ReloadCallback implements OrderHelper.ResultCallback {

    private final IssueOpener controller;

    ReloadCallback(IssueOpener controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            final LibraryItem entry = controller.repositoryProvider.get().findByPrefixAndDate(controller.issueKey, controller.issueDate);
            // The runnable gets reload true and runs only if the activity invokes it after
            // confirmation.
            controller.activity.confirmLargeDownload(new IssueLoadRunnable(controller, result), entry);
        } else {
            controller.tryOpen(controller.activity, controller.onCompleted, result, controller.isPreview, controller.activeLoader.orderState);
        }
    }
}
