/*
 * Checks on focus changes that two fields match. Gaining focus clears emailLayout's error. Losing
 * focus compares the confirmPasswordLayout text with the emailLayout text and sets
 * error_passwords_not_match on emailLayout if they differ. Matching texts leave no error.
 */
package app.account.settings.password;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public ConfirmPasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.emailLayout.setError(null);
        } else {
            String confirmPassword = view.confirmPasswordLayout.getEditText().getText().toString();
            String password = view.emailLayout.getEditText().getText().toString();
            if (!confirmPassword.equals(password)) {
                view.emailLayout.setError(view.getString(R.string.error_passwords_not_match));
            }
        }
    }
}
