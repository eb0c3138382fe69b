package app.library.items;

import android.content.Context;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.subscriptions.sync.SubscriptionManager;

import o1.b.c.j_2;

import c1.v.b.a;

/**
 * Subscription callback. On failure it shows a network error dialog offering retry or cancel, and
 * on success it runs onRetry.
 */
public final class RetryErrorHandler implements SubscriptionManager.SubscribeCallback {
    public final AutoDownloadItem parent;
    public final a onRetry;
    public final Context context;
    public final Service service;
    public final boolean retryable;

    public RetryErrorHandler(AutoDownloadItem autoDownloadItem, a onRetry, Context context, Service service, boolean retryable) {
        this.parent = autoDownloadItem;
        this.onRetry = onRetry;
        this.context = context;
        this.service = service;
        this.retryable = retryable;
    }

    @Override
    public void onError(String message) {
        j_2.a builder = new j_2.a(this.context);
        builder.i(R.string.error_network_error);
        builder.a.f = message;
        // Mode 0 restarts the download with the same arguments. Mode 1 only runs onRetry.
        builder.f(R.string.btn_retry, new RetryClickListener(0, this));
        builder.c(R.string.btn_cancel, new RetryClickListener(1, this));
        builder.k();
    }

    @Override // app.subscriptions.sync.SubscriptionManager.SubscribeCallback
    public void onSuccess() {
        // onRetry also serves as the completion callback, so it runs after success and after
        // cancel.
        this.onRetry.invoke();
    }
}
