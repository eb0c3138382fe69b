/*
 * Cancel listener attached by ShowDialogConsumer; cancelling the dialog disposes the Completable
 * subscription it was shown for.
 */
package app.dialog.progress;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;

public final class DisposeOnCancel implements DialogInterface.OnCancelListener {
    public final Disposable disposable;

    public DisposeOnCancel(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.disposable.dispose();
    }
}
