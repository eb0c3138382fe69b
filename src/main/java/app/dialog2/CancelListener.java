/*
 * Dialog button listener that cancels the dialog for any clicked button, so its cancel callbacks
 * run.
 */
package app.dialog2;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
