/*
 * Shows an alert with an empty title and the authorization text formatted with a fixed host name.
 * CreateAccountController hands this task to showAlertDialog together with the authorized-at
 * alert.
 */
package app.account.create;

import com.evsanor.elpaisandroid.R;

public final class AuthorizationAlertTask implements Runnable {

    public final CreateAccountController controller;

    public AuthorizationAlertTask(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.showAlertDialog("",
                controller.getActivity().getString(R.string.authorization_text, "newsstand.example"), null);
    }

}
