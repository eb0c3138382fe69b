/*
 * Error handler for the news digest toggle request: it flips newsDigestEnabled back, sets the
 * checkbox to the restored value, prints the stack trace and shows a long network error toast
 * using the root view's context.
 */
package app.account.details;

import android.widget.Toast;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;

import app.di.AppContainer;

import io.reactivex.functions.Consumer;

public final class SettingsToggleErrorHandler implements Consumer {

    public final AccountDetailsController owner;
    public final SettingsCheckBoxView checkBoxView;

    public SettingsToggleErrorHandler(AccountDetailsController controller, SettingsCheckBoxView view) {

        owner = controller;
        checkBoxView = view;
    }

    @Override
    public void accept(Object x) {

        AccountDetailsController owner = this.owner;
        SettingsCheckBoxView checkBox = this.checkBoxView;
        // revert the toggle because the request failed
        owner.newsDigestEnabled = !this.owner.newsDigestEnabled;
        // The checkbox follows the flag after the flip, so a failed attempt to turn the digest off
        // leaves both on again.
        checkBox.getCheckBox().setChecked(owner.newsDigestEnabled);
        ((Throwable)x).printStackTrace();
        Toast.makeText(owner.rootView.getContext(), AppContainer.getInstance().appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
    }
}
