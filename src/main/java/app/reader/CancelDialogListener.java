/*
 * Dialog button listener, shared through INSTANCE and holding no state, that cancels the dialog
 * for any button so its cancel callbacks run.
 */
package app.reader;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
