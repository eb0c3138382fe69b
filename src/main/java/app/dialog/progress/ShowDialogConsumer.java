/*
 * Subscribe hook for the Completable path. It asks AppContainer's user profile to show a progress
 * dialog with the transformer's context and message. It passes DisposeOnCancel so that cancelling
 * disposes this subscription, and stores the returned dialog for dismissDialog.
 */
package app.dialog.progress;

import app.di.AppContainer;

import io.reactivex.disposables.Disposable;

public final class ShowDialogConsumer implements io.reactivex.functions.Consumer {
    public final ProgressDialogTransformer presenter;

    public ShowDialogConsumer(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ProgressDialogTransformer progressDialogTransformer = this.presenter;
        Disposable disposable = (Disposable) obj;
        // Replaces any earlier dialog in progressDialog, so dismissDialog acts only on the latest
        // one shown.
        progressDialogTransformer.progressDialog = AppContainer.getInstance().getUserProfile().showProgressDialog(progressDialogTransformer.context, progressDialogTransformer.progressMessage, new DisposeOnCancel(disposable));
    }
}
