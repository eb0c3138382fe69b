/*
 * Shared dialog button handler that only dismisses the dialog; it ignores the button index, so one
 * instance serves any button.
 */
package app.account.subscription;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnClickListener {
    public static final NoOpDismissListener instance = new NoOpDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
