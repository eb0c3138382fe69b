package app.dialog.progress;

/**
 * Failure callback. It only dismisses the progress dialog; the throwable is neither logged nor
 * rethrown here.
 */
public final class DismissOnFailure implements s1.c.d0.e {
    public final ProgressDialogTransformer presenter;

    public DismissOnFailure(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        this.presenter.dismissDialog();
    }
}
