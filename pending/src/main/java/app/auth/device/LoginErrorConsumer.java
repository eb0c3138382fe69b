package app.auth.device;

import androidx.appcompat.app.AlertController;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import java.io.IOException;

/**
 * Handles a failed credential sign-in, keeping the credentials so a retry can resend the same
 * request.
 */
public final class LoginErrorConsumer implements s1.c.d0.e {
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
        // The progress indicator is dismissed first so no path leaves it showing over the error
        // dialog or the silent callback.
        deviceAuthPresenter.dismissProgress();
        // Only IOException counts as a connection error; every other failure gets the
        // authorization message and no retry.
        boolean isConnectionError = th instanceof IOException;
        String message;
        if (isConnectionError) {
            message = deviceAuthPresenter.context.getString(R.string.error_connection);
        } else {
            message = deviceAuthPresenter.context.getString(R.string.error_user_authorization);
        }
        // In silent mode no dialog is shown, and the failure goes only to onSilentAuthFailed.
        if (deviceAuthPresenter.silentMode) {
            // The exception is created but not reported anywhere.
            new AuthorizationException(message, th);
            deviceAuthPresenter.onSilentAuthFailed();
        } else if (isConnectionError) {
            o1.b.c.j_2.a builder = new o1.b.c.j_2.a(deviceAuthPresenter.context);
            AlertController.b params = builder.a;
            params.f = message;
            // The retry prompt cannot be dismissed by tapping outside, so the user must pick retry
            // or cancel.
            params.m = false;
            builder.g(deviceAuthPresenter.context.getString(R.string.btn_retry), new RetryClickListener(deviceAuthPresenter, str, str2, str3));
            builder.d(deviceAuthPresenter.context.getString(R.string.btn_cancel), new CancelClickListener(deviceAuthPresenter));
            builder.k();
        } else {
            deviceAuthPresenter.createErrorDialog(message, R.string.error_dialog_title).k();
        }
    }
}
