/*
 * Shared stateless click handler that only dismisses the dialog, and INSTANCE is reused for every
 * dialog.
 */
package app.auth.device;

import android.content.DialogInterface;

public final class DismissButtonListener implements DialogInterface.OnClickListener {
    public static final DismissButtonListener INSTANCE = new DismissButtonListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
