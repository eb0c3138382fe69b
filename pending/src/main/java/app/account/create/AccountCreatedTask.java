package app.account.create;

import android.app.Activity;

import androidx.appcompat.app.AlertController;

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
        // Success finishes with RESULT_OK before the confirmation dialog is built; the dialog uses
        // the activity.
        if (accountCreated) {
            controller.finishWithCode(Activity.RESULT_OK, false);
            o1.b.c.j_2.a dialogBuilder = new o1.b.c.j_2.a(
                    controller.getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
            String message = AppContainer.getInstance().appContext
                                          .getString(R.string.account_created);

            AlertController.b params = dialogBuilder.a;
            params.f = message;
            // Cancelable, so a back press routes through DismissCancelListener and still reaches
            // the main screen.
            params.m = true;

            params.n = new DismissCancelListener(controller);
            dialogBuilder.g(controller.getActivity().getString(R.string.btn_ok), new ExitClickListener(controller));
            dialogBuilder.k();
        } else {
            // Without an account the form simply closes with no dialog.
            controller.finish();
        }
    }

}
