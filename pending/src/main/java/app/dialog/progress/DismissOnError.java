package app.dialog.progress;

/**
 * Error callback. It only dismisses the progress dialog; the throwable is neither logged nor
 * rethrown here.
 */
public final class DismissOnError implements s1.c.d0.e {
    public final ProgressDialogTransformer presenter;

    public DismissOnError(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        this.presenter.dismissDialog();
    }
}
