/*
 * Shared, stateless click handler that dismisses the dialog it is attached to; one INSTANCE serves
 * any button because it keeps no per-dialog state.
 */
package app.settings;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    public DialogDismissListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = SettingsFragment.TAG;
        dialogInterface.dismiss();
    }
}
