/*
 * Dialog button handler that runs an Rx Action. Any Exception the action throws is logged under
 * the Authorization tag and swallowed, so it does not escape the click.
 */
package app.auth.device;

import android.content.DialogInterface;

import app.logging.LogRouter;

import io.reactivex.functions.Action;

public final class RunActionListener implements DialogInterface.OnClickListener {
    public final Action action;

    public RunActionListener(Action action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            this.action.run();
        } catch (Exception e) {
            LogRouter.broadcast.errorThrowable("Authorization", e);
        }
    }
}
