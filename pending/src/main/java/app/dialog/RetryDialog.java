package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertController;

import app.di.AppContainer;
import app.view.utils.AppUtils;

import com.evsanor.elpaisandroid.R;

/**
 * Auth step that retries when the device is connected and otherwise shows a connection error
 * dialog.
 */
public class RetryDialog extends AuthFlow {
    public RetryDialog(Context context) {
        super(context);
    }

    public void onRetry() {
        if (!AppUtils.isConnected()) {
            showErrorDialog();
        } else {
            AuthFlow.SuccessListener listener = this.positiveListener;
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    public void showErrorDialog() {
        // No dialog is shown while the cache store is enabled, and the state listener is not told.
        if (AppContainer.getInstance().getSessionManager().cacheStore.enabled) {
            return;
        }
        // Shared flag so only the first button or cancel is handled
        Holder handled = new Holder(Boolean.valueOf(false));
        o1.b.c.j_2.a builder = new o1.b.c.j_2.a(this.context);
        String message = this.message;
        // Falls back to the generic connection error text when no message is set.
        builder.a.f = message == null ? this.context.getString(R.string.error_connection) : message;
        AlertController.b bVar = builder.a;
        // The dialog can be cancelled; cancel uses the same one-shot flag as both buttons.
        bVar.m = true;
        bVar.n = new OnceCancelListener(this, handled);
        builder.g(this.context.getString(R.string.btn_retry), new OnceClickListener(this, handled));
        builder.d(this.context.getString(R.string.btn_cancel), new DismissCallbackListener(this, handled));
        builder.k();
        // Notified only after the dialog is shown.
        AuthFlow.StateListener stateListener = this.stateListener;
        if (stateListener != null) {
            stateListener.onShown();
        }
    }
}
