/*
 * Error hook on the Single path; it closes the dialog, while the Throwable continues downstream
 * because doOnError does not consume it.
 */
package app.dialog.progress;

public final class DismissOnFailure implements io.reactivex.functions.Consumer {
    public final ProgressDialogTransformer presenter;

    public DismissOnFailure(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        this.presenter.dismissDialog();
    }
}
