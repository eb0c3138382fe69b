/*
 * Stateless shared instance whose click handler dismisses the dialog on any button press, ignoring
 * which button it was.
 */
package app.collections.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
