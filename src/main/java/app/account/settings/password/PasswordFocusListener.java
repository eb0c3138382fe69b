/*
 * Enforces a six-character minimum on confirmPasswordLayout. Gaining focus clears its error.
 * Losing focus with a shorter text sets error_password_short. For example, "abc12" fails and
 * "abc123" passes.
 */
package app.account.settings.password;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public class PasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public PasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.confirmPasswordLayout.setError(null);
        } else {
            if (view.confirmPasswordLayout.getEditText().getText().toString().length() < 6) {
                view.confirmPasswordLayout.setError(view.getString(R.string.error_password_short));
            }
        }
    }
}
