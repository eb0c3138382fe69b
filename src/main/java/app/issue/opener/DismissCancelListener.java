/*
 * On dialog cancel, disposes the opener's pending subscription if one exists. The field keeps its
 * value, whereas IssueMatchConsumer sets it to null.
 */
package app.issue.opener;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {

    private final IssueOpener controller;

    DismissCancelListener(IssueOpener controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (controller.pendingSubscription != null) {
            controller.pendingSubscription.dispose();
        }
    }
}
