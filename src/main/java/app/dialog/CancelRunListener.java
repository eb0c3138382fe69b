/*
 * On dialog cancel, runs the negative action callback of the ErrorEvent if one was set.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CancelRunListener implements DialogInterface.OnCancelListener {
    public final ErrorEvent errorEvent;

    public CancelRunListener(ErrorEvent errorEvent) {
        this.errorEvent = errorEvent;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
            Runnable callback = errorEvent.negativeAction.callback;
            // A null callback leaves cancel with no effect here.
            if (callback != null) {
                callback.run();
            }
    }
}
