/*
 * When a dialog is cancelled, disposes the running subscription, clears OrderHelper's
 * order-in-progress flag and runs the completion action, in that order. A throwing dispose is
 * swallowed, so the flag is still cleared and the completion still runs.
 */
package app.dialog;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;

public final class DisposeOnCancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper presenter;
    public final Disposable disposable;
    public final Runnable onComplete;

    @Override
    final public void onCancel(DialogInterface dialog) {
        try {
            this.disposable.dispose();
        } catch (Throwable e) {
            // a failed dispose does not stop the cancel
        }
        this.presenter.orderInProgress = false;
        this.onComplete.run();
    }

    public DisposeOnCancelListener(OrderHelper presenter, Disposable disposable, Runnable onComplete2) {
        this.presenter = presenter;
        this.disposable = disposable;
        this.onComplete = onComplete2;
    }
}
