/*
 * Listener for the OAuth dialog: errors show as a long toast, success redraws the controller's
 * views, and cancel and finish do nothing.
 */
package app.account.details;

import android.os.Bundle;
import android.widget.Toast;

import app.auth.OAuthDialog;

public class WebDialogCallbacks implements OAuthDialog.Listener {
    public final AccountDetailsController owner;

    public WebDialogCallbacks(AccountDetailsController controller) {
        owner = controller;
    }

    @Override
    public void onError(String errorMessage) {
        Toast.makeText(owner.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Bundle values) {
        // The returned values bundle is not read; only the redraw happens.
        owner.refreshViews();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }
}
