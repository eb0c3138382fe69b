/*
 * Receives the boolean outcome of an order request. It first clears the order-in-progress flag and
 * runs the completion action. On failure it shows an error dialog while the activity is alive.
 * Finally it refreshes the issue profile and notifies any pending callback.
 */
package app.dialog;

import android.app.Activity;

import com.evsanor.elpaisandroid.R;

import androidx.appcompat.app.AlertDialog;
import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final OrderHelper presenter;
    public final Runnable onComplete;
    public final Holder holder;

    @Override
    public final void accept(Object result) {

        this.presenter.orderInProgress = false;
        this.onComplete.run();

        // Unboxing throws if the result is null or not a Boolean; the flag has already been
        // cleared and the completion has already run by then.
        boolean success = (Boolean) result;
        if (!success) {

            Activity activity = this.presenter.activity;
            // Only show the error while the activity is still alive
            if (activity != null && !activity.isFinishing()) {
                String errorMessage = (String) this.holder.value;
                // With no stored error, the message carried in the holder is shown; otherwise a
                // generic server-retry message replaces it.
                if (this.presenter.error == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.presenter.activity);
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(errorMessage);
                    builder.setPositiveButton(R.string.btn_ok, null);
                    builder.show();
                } else {

                    (new AlertDialog.Builder(this.presenter.activity)).setTitle(R.string.error_dialog_title).setMessage(R.string.error_contacting_server_retry).setPositiveButton(R.string.btn_ok, null).show();
                }
            }
        }

        if (this.presenter.pendingCallback != null) {
            Activity activity = this.presenter.activity;
            // A missing or finishing activity leaves the pending callback unnotified and the
            // profile unrefreshed.
            if(activity == null || activity.isFinishing()) {
                return;
            }
            this.presenter.refreshIssueProfile();
            this.presenter.notifyCallback(success);
        }

    }

    public ResultConsumer(OrderHelper presenter, Runnable onComplete, Holder holder) {

        this.presenter = presenter;
        this.onComplete = onComplete;
        this.holder = holder;
    }
}
