/*
 * Reports the controller's service to its parent when that parent is an AccountHost; a null
 * service or a parent of another type makes the click do nothing.
 */
package app.account.details;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

public final class ParentCallbackClickListener implements View.OnClickListener {

    public final AccountDetailsController owner;

    public ParentCallbackClickListener(AccountDetailsController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View v) {
        if (owner.service != null) {
            Controller controller = owner.getParentController();
            if (controller instanceof AccountDetailsController.AccountHost) {
                ((AccountDetailsController.AccountHost)controller).onServiceSelected(owner.service);
            }

        }
    }
}
