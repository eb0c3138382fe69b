/*
 * Form listener holding the controller and its root view. onCreateView attaches it to the
 * CreateAccountView, and RouterChangeListener uses its controller to decide which controller to
 * pop.
 */
package app.account.create;

import android.view.View;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

public class CreateAccountListener implements CreateAccountView.Listener {

    public final CreateAccountController controller;
    public final View                    view;

    public CreateAccountListener(CreateAccountController controller, View view) {
        this.controller = controller;
        this.view = view;
    }
}
