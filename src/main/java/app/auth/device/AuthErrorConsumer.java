/*
 * Handles a failed device authorization. It clears the in-progress flag, dismisses progress and
 * logs the error. It then builds a user-facing message from the error's type, and either cancels
 * the flow or shows an unsuccessful dialog.
 */
package app.auth.device;

import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.logging.LogRouter;

import io.reactivex.functions.Consumer;

import java.io.IOException;

public final class AuthErrorConsumer implements Consumer {
    public final DeviceAuthPresenter presenter;

    public AuthErrorConsumer(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void accept(Object obj) {
        DeviceAuthPresenter presenter = this.presenter;
        Throwable error = (Throwable) obj;
        presenter.inProgress = false;
        presenter.dismissProgress();
        LogRouter.broadcast.errorThrowable("DeviceAuthorization", error);
        // IO failures count as connection problems. The same flag is reused below to choose the
        // first argument passed to the dialog.
        boolean isConnectionError = error instanceof IOException;
        String message;
        if (isConnectionError) {
            message = presenter.context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            String errorMessage = error.getMessage();
            // Example: a ResponseException with code 403 and no message yields "403: " followed by
            // the generic device authorization text.
            String text = TextUtils.isEmpty(errorMessage) ? presenter.context.getString(R.string.error_device_authorization) : errorMessage;
            message = ((ResponseException) error).code + ": " + text;
        } else if (error instanceof Exception) {
            message = presenter.context.getString(R.string.error_device_authorization);
        } else {
            // A Throwable that is not an Exception, such as an Error, gets an empty message and,
            // in interactive mode, no dialog at all.
            message = "";
        }
        // In non-interactive mode no dialog is shown; the authorization is cancelled instead.
        if (presenter.nonInteractive) {
            new AuthorizationException(message, error);
            presenter.cancelAuthorization();
        } else if (isConnectionError) {
            presenter.showUnsuccessfulDialog(false, message);
        } else if (error instanceof Exception) {
            presenter.showUnsuccessfulDialog(true, message);
        }
    }
}
