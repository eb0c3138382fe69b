/*
 * Success hook on the Single path of ProgressDialogTransformer; it ignores the emitted value and
 * dismisses the progress dialog.
 */
package app.dialog.progress;

public final class DismissOnComplete implements io.reactivex.functions.Consumer {
    public final ProgressDialogTransformer presenter;

    public DismissOnComplete(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        this.presenter.dismissDialog();
    }
}
