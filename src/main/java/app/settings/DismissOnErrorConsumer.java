/*
 * Rx error consumer that logs the throwable under a debug tag through the log router, then
 * dismisses the given progress dialog so it does not stay on screen.
 */
package app.settings;

import android.app.ProgressDialog;

import app.logging.LogRouter;

import io.reactivex.functions.Consumer;

public final class DismissOnErrorConsumer implements Consumer {
    public final ProgressDialog dialog;

    @Override
    public final void accept(Object it) {
        ProgressDialog progressDialog = this.dialog;
        // The cast expects the stream to deliver a Throwable.
        Throwable error = (Throwable) it;
        LogRouter.broadcast.errorThrowable("DEBUG", error);
        progressDialog.dismiss();
    }

    public DismissOnErrorConsumer(ProgressDialog dialog) {
        this.dialog = dialog;
    }
}
