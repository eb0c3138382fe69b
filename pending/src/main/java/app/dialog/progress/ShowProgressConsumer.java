package app.dialog.progress;

import app.di.AppContainer;

import s1.c.c0.b;

/**
 * Called with the disposable on subscribe. It shows the progress dialog and stores it on the
 * transformer so the dismiss callbacks can close it later.
 */
public final class ShowProgressConsumer implements s1.c.d0.e {
    public final ProgressDialogTransformer presenter;

    public ShowProgressConsumer(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        ProgressDialogTransformer progressDialogTransformer = this.presenter;
        b disposable = (b) obj;
        // Cancelling the dialog disposes this same disposable.
        progressDialogTransformer.progressDialog = AppContainer.getInstance().getDialogHelper().showProgressDialog(progressDialogTransformer.context, progressDialogTransformer.progressMessage, new CancelDisposer(disposable));
    }
}
