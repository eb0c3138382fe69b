/*
 * Toolbar back button handler: hides the keyboard through showKeyboard(false, null), then finishes
 * the controller.
 */
package app.account.create;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final CreateAccountController controller;

    public BackClickListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.showKeyboard(false, null);
        controller.finish();
    }

}
