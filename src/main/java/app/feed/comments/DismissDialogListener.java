/*
 * Stateless dialog button handler that only dismisses the dialog. The shared instance serves every
 * dialog that needs it.
 */
package app.feed.comments;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
