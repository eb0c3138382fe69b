package app.dialog.progress;

/**
 * Dismisses the progress dialog whatever value the callback receives.
 */
public final class DismissOnComplete implements s1.c.d0.e {
    public final ProgressDialogTransformer presenter;

    public DismissOnComplete(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        this.presenter.dismissDialog();
    }
}
