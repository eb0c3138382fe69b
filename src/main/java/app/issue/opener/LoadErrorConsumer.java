/*
 * Error handler for an issue load. It always dismisses the opener's progress and prints the error.
 * Then, if a callback exists and the activity is not finishing, it reports the preset
 * notifyCallback value.
 */
package app.issue.opener;

import app.gallery.BaseReaderActivity;
import app.dialog.OrderHelper;

import io.reactivex.functions.Consumer;

final class LoadErrorConsumer implements Consumer<Throwable> {

    private final IssueOpener controller;
    private final OrderHelper.ResultCallback callback;
    private final BaseReaderActivity activity;
    private final boolean notifyCallback;

    LoadErrorConsumer(IssueOpener controller, OrderHelper.ResultCallback callback, BaseReaderActivity activity, boolean notifyCallback) {
        this.controller = controller;
        this.callback = callback;
        this.activity = activity;
        this.notifyCallback = notifyCallback;
    }

    @Override
    public void accept(Throwable throwable) {
        controller.dismissProgress();
        throwable.printStackTrace();
        // A finishing activity is skipped, so no result is delivered to a screen that is closing.
        if (this.callback != null && !this.activity.isFinishing()) {
            this.callback.onResult(this.notifyCallback);
        }
    }
}
