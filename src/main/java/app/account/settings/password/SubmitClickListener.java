/*
 * Validates the change password form on submit and calls the presenter's updateAccount only when
 * every check passes. The checks run in a fixed order and stop at the first failure, so only one
 * error shows at a time.
 */
package app.account.settings.password;

import android.text.TextUtils;
import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public class SubmitClickListener implements View.OnClickListener {
    public final ChangePasswordView view;

    public SubmitClickListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        final String confirmPassword = view.confirmPasswordLayout.getEditText().getText().toString();
        final String password = view.emailLayout.getEditText().getText().toString();
        final String newPassword = view.newPasswordLayout.getEditText().getText().toString();

        // Errors left by focus listeners or earlier submits are cleared first, so only the current
        // failure is shown.
        view.currentPasswordLayout.setError(null);
        view.confirmPasswordLayout.setError(null);
        view.emailLayout.setError(null);

        boolean valid = false;
        // The empty check on currentPasswordLayout applies only while isLoading is true. Otherwise
        // an empty field passes on to the length check.
        if (view.isLoading && view.currentPasswordLayout.getEditText().getText().toString().isEmpty()) {
            view.currentPasswordLayout.setError(view.getString(R.string.error_empty_email));
        } else if (confirmPassword.length() < 6) {
            view.confirmPasswordLayout.setError(view.getString(R.string.error_password_short));
        } else if (!confirmPassword.equals(password)) {
            view.emailLayout.setError(view.getString(R.string.error_passwords_not_match));
        } else if (TextUtils.isEmpty(newPassword)) {
            view.newPasswordLayout.setError(view.getString(R.string.error_password_required));
        } else {
            valid = true;
        }

        if (valid) {
            // The fields are read again and passed to the presenter in the order new, confirm,
            // current.
            view.presenter.updateAccount(view.newPasswordLayout.getEditText().getText().toString(),
                    view.confirmPasswordLayout.getEditText().getText().toString(),
                    view.currentPasswordLayout.getEditText().getText().toString());
        }
    }
}
