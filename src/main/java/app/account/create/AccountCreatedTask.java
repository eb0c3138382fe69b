/*
 * Runs on the UI thread once registration ends and closes the progress dialog first. On success it
 * reports RESULT_OK without the trial prompt, then shows a cancelable account-created alert. Both
 * the alert's OK button (ExitClickListener) and cancelling it (DismissCancelListener) lead to
 * navigateToMain. On failure it only finishes the controller.
 */
package app.account.create;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

public final class AccountCreatedTask implements Runnable {

    public final CreateAccountController controller;
    public final boolean                 accountCreated;

    public AccountCreatedTask(CreateAccountController controller, boolean accountCreated) {
        this.controller = controller;
        this.accountCreated = accountCreated;
    }

    @Override
    public final void run() {
        controller.hideProgressDialog();
        if (accountCreated) {
            // The result is reported before the alert is built, and the alert is then attached to
            // the controller's activity.
            controller.finishWithCode(Activity.RESULT_OK, false);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    controller.getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
            String message = AppContainer.getInstance().appContext
                                          .getString(R.string.account_created);

            dialogBuilder.setMessage(message);
            dialogBuilder.setCancelable(true);

            dialogBuilder.setOnCancelListener(new DismissCancelListener(controller));
            dialogBuilder.setPositiveButton(controller.getActivity().getString(R.string.btn_ok), new ExitClickListener(controller));
            dialogBuilder.show();
        } else {
            controller.finish();
        }
    }

}
