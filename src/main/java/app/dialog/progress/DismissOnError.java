/*
 * Error hook on the Completable path; it dismisses the dialog, while doOnError still passes the
 * error on downstream.
 */
package app.dialog.progress;

public final class DismissOnError implements io.reactivex.functions.Consumer {
    public final ProgressDialogTransformer presenter;

    public DismissOnError(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        this.presenter.dismissDialog();
    }
}
