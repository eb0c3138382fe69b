/*
 * AuthFlow variant that retries when the device is connected and otherwise shows a connection
 * error dialog. That dialog's buttons and its cancel are coordinated through one shared flag.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.di.AppContainer;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;

public class RetryDialog extends AuthFlow {
    public RetryDialog(Context context) {
        super(context);
    }

    /**
     * When connected, the positive listener is called if one is set. When disconnected, the error
     * dialog is shown instead.
     */
    public void onRetry() {
        if (!AppUtils.isConnected()) {
            showErrorDialog();
        } else {
            AuthFlow.PositiveListener listener = this.positiveListener;
            if (listener != null) {
                listener.onPositive();
            }
        }
    }

    public void showErrorDialog() {
        // When the session manager's cache store is enabled, no dialog appears and the state
        // listener is not told.
        if (AppContainer.getInstance().getSessionManager().cacheStore.enabled) {
            return;
        }
        // Shared flag so only the first button or cancel is handled
        Holder handled = new Holder(Boolean.valueOf(false));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        String message = this.message;
        // A message set on the flow takes precedence over the generic connection error string.
        builder.setMessage(message == null ? this.context.getString(R.string.error_connection) : message);
        builder.setCancelable(true);
        builder.setOnCancelListener(new OnceCancelListener(this, handled));
        builder.setPositiveButton(this.context.getString(R.string.btn_retry), new OnceClickListener(this, handled));
        builder.setNegativeButton(this.context.getString(R.string.btn_cancel), new DismissCallbackListener(this, handled));
        builder.show();
        // The state listener is told only after show, so it runs once the dialog is on screen.
        AuthFlow.StateListener stateListener = this.stateListener;
        if (stateListener != null) {
            stateListener.onShown();
        }
    }
}
