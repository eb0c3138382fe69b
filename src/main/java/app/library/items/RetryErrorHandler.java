/*
 * Subscription callback that runs onRetry on success. On error it shows a network error dialog
 * with the message, whose retry button starts the download again with the saved parent, context,
 * service and retryable flag. The cancel button runs onRetry too, so the callback follows both a
 * success and a cancelled error.
 */
package app.library.items;

import android.content.Context;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.subscriptions.sync.SubscriptionManager;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;

public final class RetryErrorHandler implements SubscriptionManager.SubscribeCallback {
    public final AutoDownloadItem parent;
    public final Function0 onRetry;
    public final Context context;
    public final Service service;
    public final boolean retryable;

    public RetryErrorHandler(AutoDownloadItem autoDownloadItem, Function0 onRetry, Context context, Service service, boolean retryable) {
        this.parent = autoDownloadItem;
        this.onRetry = onRetry;
        this.context = context;
        this.service = service;
        this.retryable = retryable;
    }

    @Override
    public void onError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.error_network_error);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.btn_retry, new RetryClickListener(0, this));
        // Mode 1 on cancel dismisses the dialog and invokes onRetry, the same callback onSuccess
        // runs.
        builder.setNegativeButton(R.string.btn_cancel, new RetryClickListener(1, this));
        builder.show();
    }

    @Override // app.subscriptions.sync.SubscriptionManager.SubscribeCallback
    public void onSuccess() {
        this.onRetry.invoke();
    }
}
