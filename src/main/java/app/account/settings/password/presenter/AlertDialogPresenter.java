/*
 * Reports errors in an alert dialog instead of the base class's toast. By default the title is
 * error_dialog_title, the message is the throwable's message, and an OK button only dismisses the
 * dialog. A JsonException with the unique logon email validator key switches both texts to
 * email-in-use strings. It also adds a forgot password button that opens the host's forgot
 * password flow.
 */
package app.account.settings.password.presenter;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import app.account.settings.password.presenter.view.UserInfoView;
import app.di.AppContainer;



public class AlertDialogPresenter extends BasePresenter {

    public AlertDialogPresenter(Service service, UserInfoView view) {
        super(service, view);
    }

    @Override
    public void showError(Throwable err) {
        String title = AppContainer.getInstance().appContext.getString(R.string.error_dialog_title);
        String msg = err.getMessage();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getContext());
        dialogBuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // Any other error, including a JsonException with a different key, keeps the default title
        // and message.
        if (err instanceof JsonException && ((JsonException) err).resourceKey.equals("Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage")) {
            msg = AppContainer.getInstance().appContext.getString(R.string.error_email_exists_restore_password);
            title = AppContainer.getInstance().appContext.getString(R.string.error_email_in_use);

            dialogBuilder.setNegativeButton(R.string.forgot_password,  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    AppContainer.getInstance().getHostConfig().openForgotPassword(view.getContext());
                }
            });
        }

        // The title and message are set after the branch, so the email-in-use texts are the ones
        // shown whenever they apply.
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(msg);

        dialogBuilder.show();
    }
}
