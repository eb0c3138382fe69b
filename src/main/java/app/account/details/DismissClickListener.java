/*
 * Stateless dialog button handler that closes the dialog whichever button was pressed; one shared
 * INSTANCE serves every caller.
 */
package app.account.details;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
