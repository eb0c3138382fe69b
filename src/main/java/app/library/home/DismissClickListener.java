/*
 * Stateless dialog button handler that dismisses the dialog whichever button was pressed, so one
 * shared INSTANCE serves every caller.
 */
package app.library.home;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
