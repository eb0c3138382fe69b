/*
 * Subscribe hook for the Single path. It shows a progress dialog through AppContainer's user
 * profile and stores it in the transformer. It links cancellation to the subscription through
 * CancelDisposer.
 */
package app.dialog.progress;

import app.di.AppContainer;

import io.reactivex.disposables.Disposable;

public final class ShowProgressConsumer implements io.reactivex.functions.Consumer {
    public final ProgressDialogTransformer presenter;

    public ShowProgressConsumer(ProgressDialogTransformer progressDialogTransformer) {
        this.presenter = progressDialogTransformer;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ProgressDialogTransformer progressDialogTransformer = this.presenter;
        Disposable disposable = (Disposable) obj;
        // Overwrites progressDialog on each subscribe; a transformer shared by overlapping streams
        // keeps only the newest dialog.
        progressDialogTransformer.progressDialog = AppContainer.getInstance().getUserProfile().showProgressDialog(progressDialogTransformer.context, progressDialogTransformer.progressMessage, new CancelDisposer(disposable));
    }
}
