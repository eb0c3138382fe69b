package app.dialog.progress;

import android.content.DialogInterface;

import s1.c.c0.b;

/**
 * Cancelling the dialog calls dispose() on the disposable given at construction, so cancelling
 * ends the work the dialog represents.
 */
public final class CancelDisposer implements DialogInterface.OnCancelListener {
    public final b disposable;

    public CancelDisposer(b disposable) {
        this.disposable = disposable;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.disposable.dispose();
    }
}
