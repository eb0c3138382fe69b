/*
 * Skip counts as authorized with no trial prompt. Because the skip button is showing,
 * completeRegistration finishes with RESULT_OK unless a trial or payment flag is set.
 */
package app.account.create;

import android.view.View;

public final class SkipClickListener implements View.OnClickListener {

    public final CreateAccountController controller;

    public SkipClickListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.completeRegistration(true, false);
    }
}
