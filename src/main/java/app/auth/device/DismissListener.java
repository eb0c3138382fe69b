/*
 * Stateless dialog button handler that only dismisses the dialog. A shared INSTANCE is provided
 * because there is no state to keep apart.
 */
package app.auth.device;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
