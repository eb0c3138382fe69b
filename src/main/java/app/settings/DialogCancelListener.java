/*
 * Shared, stateless click handler that only dismisses the dialog it is attached to; the clear-data
 * dialog uses INSTANCE for its cancel button.
 */
package app.settings;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    public DialogCancelListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = SettingsFragment.TAG;
        dialogInterface.dismiss();
    }
}
