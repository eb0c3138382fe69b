/*
 * Handles a failed sign-in for DeviceAuthPresenter. It logs the throwable, hides progress and
 * picks a message: an IOException gets the connection-error text, and anything else gets the
 * authorization-error text. In interactive mode a connection error opens a retry/cancel dialog,
 * and any other error shows the presenter's error dialog.
 */
package app.auth.device;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import java.io.IOException;

public final class LoginErrorConsumer implements io.reactivex.functions.Consumer {
    public final String $domain;
    public final String $email;
    public final String $password;
    public final DeviceAuthPresenter presenter;

    public LoginErrorConsumer(DeviceAuthPresenter deviceAuthPresenter, String str, String str2, String str3) {
        this.presenter = deviceAuthPresenter;
        this.$email = str;
        this.$password = str2;
        this.$domain = str3;
    }

    @Override
    public final void accept(Object o) {
        DeviceAuthPresenter deviceAuthPresenter = this.presenter;
        String str = this.$email;
        String str2 = this.$password;
        String str3 = this.$domain;
        Throwable th = (Throwable) o;
        th.printStackTrace();
        deviceAuthPresenter.dismissProgress();
        // Any IOException subtype counts as a connection error, such as a socket timeout; every
        // other throwable is treated as an authorization failure.
        boolean isConnectionError = th instanceof IOException;
        String message;
        if (isConnectionError) {
            message = deviceAuthPresenter.context.getString(R.string.error_connection);
        } else {
            message = deviceAuthPresenter.context.getString(R.string.error_user_authorization);
        }
        // In silent mode no dialog is shown, and the failure goes only to onAuthorizationResult.
        if (deviceAuthPresenter.nonInteractive) {
            // The exception is created but not reported anywhere.
            new AuthorizationException(message, th);
            deviceAuthPresenter.onAuthorizationResult(false, null);
        } else if (isConnectionError) {
            AlertDialog.Builder builder = new AlertDialog.Builder(deviceAuthPresenter.context);
            builder.setMessage(message);
            // The dialog can't be cancelled, so the user has to choose Retry or Cancel.
            builder.setCancelable(false);
            // RetryClickListener gets the same email, password and domain so that it can call
            // signInWithCredentials again.
            builder.setPositiveButton(deviceAuthPresenter.context.getString(R.string.btn_retry), new RetryClickListener(deviceAuthPresenter, str, str2, str3));
            builder.setNegativeButton(deviceAuthPresenter.context.getString(R.string.btn_cancel), new CancelClickListener(deviceAuthPresenter));
            builder.show();
        } else {
            // Non-connection errors get no retry option, only the plain error dialog.
            deviceAuthPresenter.buildErrorDialog(message, R.string.error_dialog_title).show();
        }
    }
}
