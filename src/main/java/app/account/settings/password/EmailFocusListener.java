/*
 * Checks currentPasswordLayout for an empty value on focus changes. Gaining focus clears its
 * error. Losing focus while its text is empty sets error_empty_email. The text is not trimmed, so
 * a single space counts as filled.
 */
package app.account.settings.password;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public class EmailFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public EmailFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.currentPasswordLayout.setError(null);
        } else {
            if (view.currentPasswordLayout.getEditText().getText().toString().isEmpty()) {
                view.currentPasswordLayout.setError(view.getString(R.string.error_empty_email));
            }
        }
    }
}
