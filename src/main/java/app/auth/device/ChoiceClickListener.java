/*
 * Click handler for choosing one of several sign-in options. The shared Holder works as a
 * once-only flag. On the first click the dialog is dismissed, and the entry at the clicked index
 * in ChoiceOptions.choices goes to authorizeWithUrl together with the saved email, password and
 * domain.
 */
package app.auth.device;

import android.content.DialogInterface;

import app.dialog.Holder;

import java.util.List;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final Holder $stopAuth;
    public final DeviceAuthPresenter.AuthOptions $request;

    public ChoiceClickListener(Holder holder, DeviceAuthPresenter.AuthOptions authOptions) {
        this.$stopAuth = holder;
        this.$request = authOptions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only the first choice is handled.
        if (!((Boolean) this.$stopAuth.value).booleanValue()) {
            // The flag is set before dismissing, so any click after the first does nothing.
            this.$stopAuth.value = Boolean.TRUE;
            dialogInterface.dismiss();
            // The request must be a ChoiceOptions, or this cast throws ClassCastException.
            ChoiceOptions choiceOptions = (ChoiceOptions) this.$request;
            DeviceAuthPresenter deviceAuthPresenter = choiceOptions.presenter;
            String str = choiceOptions.email;
            String str2 = choiceOptions.password;
            String str3 = choiceOptions.domain;
            List list = choiceOptions.choices;
            // The click index selects the entry directly: i = 1 picks the second choice.
            deviceAuthPresenter.authorizeWithUrl(str, str2, str3, (String) list.get(i));
        }
    }
}
