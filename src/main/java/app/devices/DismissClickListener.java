/*
 * Closes a dialog on any button press, whatever its index; the one stateless instance can be
 * shared.
 */
package app.devices;

import android.content.DialogInterface;

public final class DismissClickListener
        implements DialogInterface.OnClickListener {

    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
