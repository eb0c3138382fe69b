/*
 * Retry handler for the connection-error dialog. It keeps the failed attempt's email, password and
 * domain, cancels the dialog and calls signInWithCredentials again with them.
 */
package app.auth.device;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final String $domain;
    public final String $email;
    public final String $password;
    public final DeviceAuthPresenter presenter;

    public RetryClickListener(DeviceAuthPresenter deviceAuthPresenter, String str, String str2, String str3) {
        this.presenter = deviceAuthPresenter;
        this.$email = str;
        this.$password = str2;
        this.$domain = str3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthPresenter deviceAuthPresenter = this.presenter;
        String str = this.$email;
        String str2 = this.$password;
        String str3 = this.$domain;
        // The dialog is cancelled before the new attempt, so it is gone when signing in starts
        // again.
        dialogInterface.cancel();
        deviceAuthPresenter.signInWithCredentials(str, str2, str3);
    }
}
