/*
 * Shared stateless button handler that dismisses the dialog whose button was clicked, whichever
 * button it was.
 */
package app.collections.dialog;

import android.content.DialogInterface;

public final class DialogDismissClickListener implements android.content.DialogInterface.OnClickListener {
    public static final DialogDismissClickListener INSTANCE = new DialogDismissClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
