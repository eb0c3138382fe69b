/*
 * Button handler for the network error dialog of RetryErrorHandler. Mode 0 closes the dialog and
 * starts the download again with the handler's saved arguments. Mode 1 closes it and runs the
 * handler's onRetry callback.
 */
package app.library.items;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object handler;

    public RetryClickListener(int i, Object obj) {
        this.mode = i;
        this.handler = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                RetryErrorHandler retryErrorHandler = (RetryErrorHandler) this.handler;
                AutoDownloadItem.startDownload(retryErrorHandler.parent, retryErrorHandler.context, retryErrorHandler.service, retryErrorHandler.retryable, retryErrorHandler.onRetry);
                return;
            case 1:
                dialog.dismiss();
                ((RetryErrorHandler) this.handler).onRetry.invoke();
                return;
            // Any other mode throws NullPointerException, which is what throw null does.
            default:
                throw null;
        }
    }
}
