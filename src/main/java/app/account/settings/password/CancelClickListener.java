/*
 * Handles the change password screen's cancel button by asking the view's listener to close; the
 * clicked view is ignored.
 */
package app.account.settings.password;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public final class CancelClickListener implements View.OnClickListener {
    public final ChangePasswordView view;

    @Override
    public void onClick(View it) {
        this.view.listener.close();
    }

    public CancelClickListener(ChangePasswordView view) {
        this.view = view;
    }
}
