/*
 * Receives auth provider results for the account details controller. Messages appear in an error
 * alert dialog. Every result reloads the controller's data, and a successful one also pushes a
 * follow-up screen.
 */
package app.account.details;

import android.os.Bundle;

import com.evsanor.elpaisandroid.R;

import app.auth.AuthProvider;
import app.authorization.social.FinishableView;
import app.di.AppContainer;

public class DialogCallbackListener implements AuthProvider.ResultCallback {

    public final AccountDetailsController owner;

    public DialogCallbackListener(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void onMessage(String message) {
        AppContainer.getInstance().getUserProfile().createAlertDialog(owner.getActivity(), owner.getString(R.string.error_dialog_title), message).show();
    }

    @Override
    public void onResult(String socialProvider, boolean result) {
        AccountDetailsController controller = owner;
        controller.socialAccounts = null;
        controller.reloadData();
        // The pushed controller is cast to FinishableView, and setListener(owner) lets it report
        // back to this details controller.
        if (result) {
           ((FinishableView) AppContainer.getInstance().getHostConfig().pushCustomController(owner.getDialogRouter(), new Bundle(), -1)).setListener(owner);
        }
    }
}
