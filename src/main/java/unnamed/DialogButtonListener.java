package unnamed;

import android.content.DialogInterface;

import app.dialog.ErrorEvent;

/**
 * Runs the callback of an error event's dialog button: kind 0 runs the positive action and kind 1
 * the negative one. A null callback makes the click do nothing here. The button index passed to
 * onClick is not used.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object event;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        if (i2 == 0) {
            Runnable callback = ((ErrorEvent) this.event).positiveAction.callback;
            if (callback != null) {
                callback.run();
            }
        } else if (i2 == 1) {
            Runnable callback2 = ((ErrorEvent) this.event).negativeAction.callback;
            if (callback2 != null) {
                callback2.run();
            }
        } else {
            throw null;
        }
    }

    public DialogButtonListener(int i, Object obj) {
        this.kind = i;
        this.event = obj;
    }
}
