/*
 * Handles each result event while an issue open is pending. It checks that the result item is
 * downloadable and matches the open request's cid and issue date. On a match, it reports success
 * to the callback and dismisses the progress. It then disposes and clears the pending
 * subscription, so later results are ignored.
 */
package app.issue.opener;

import android.text.TextUtils;

import app.subscription.events.ResultHolder;

import io.reactivex.functions.Consumer;

final class IssueMatchConsumer implements Consumer<ResultHolder> {

    private final IssueOpener controller;

    IssueMatchConsumer(IssueOpener controller) {
        this.controller = controller;
    }

    @Override
    public void accept(ResultHolder resultHolder) {
        // The whole check and update run under the opener's lock, so the request, callback and
        // subscription are read and cleared as one step.
        synchronized (controller) {
            // Null and empty checks on the request run before the equals calls, so the request's
            // fields cannot throw there.
            if (resultHolder.item.isDownloadable()
                    && controller.openRequest != null
                    && !TextUtils.isEmpty(controller.openRequest.cid)
                    && controller.openRequest.issueDate != null
                    && controller.openRequest.issueDate.date != null
                    && controller.openRequest.cid.equals(resultHolder.item.getCid())
                    && resultHolder.item.getIssueDate().equals(controller.openRequest.issueDate.date)) {

                if (controller.callback != null) {
                    controller.callback.onResult(true);
                    controller.dismissProgress();
                }
                if (controller.pendingSubscription != null) {
                    controller.pendingSubscription.dispose();
                    controller.pendingSubscription = null;
                }
            }
        }
    }
}
