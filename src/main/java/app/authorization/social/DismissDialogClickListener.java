/*
 * Shared stateless dialog button listener: any click, whatever the button index, just dismisses
 * the dialog it came from.
 */
package app.authorization.social;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        dialog.dismiss();
    }
}
