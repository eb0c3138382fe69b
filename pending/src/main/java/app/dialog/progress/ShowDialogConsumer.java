package app.dialog.progress;

import app.di.AppContainer;

import s1.c.c0.b;

/**
 * Called with the disposable on subscribe. It shows the progress dialog and keeps it on the
 * transformer for the later dismiss callbacks.
 */
public final class ShowDialogConsumer implements s1.c.d0.e {
    public final ProgressDialogTransformer presenter;

    public ShowDialogConsumer(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // s1.c.d0.e
    public final void accept(Object obj) {
        ProgressDialogTransformer progressDialogTransformer = this.presenter;
        b disposable = (b) obj;
        progressDialogTransformer.progressDialog = AppContainer.getInstance().getDialogHelper().showProgressDialog(progressDialogTransformer.context, progressDialogTransformer.progressMessage, new DisposeOnCancel(disposable));
    }
}
