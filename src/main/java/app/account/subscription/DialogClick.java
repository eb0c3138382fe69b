/*
 * On click, opens the sign-in page on the fragment's dialog router, passing null as the second
 * argument.
 */
package app.account.subscription;

import android.view.View;

public final class DialogClick implements View.OnClickListener {
    public final SettingsFragment fragment;

    public DialogClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        fragment.getPageController().showSignIn(fragment.getDialogRouter(), null);
    }
}
