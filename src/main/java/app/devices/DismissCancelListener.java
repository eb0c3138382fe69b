/*
 * Closes a dialog when it is cancelled; the one stateless instance can be shared by any dialog.
 */
package app.devices;

import android.content.DialogInterface;

public final class DismissCancelListener
        implements DialogInterface.OnCancelListener {
    public static final DismissCancelListener instance = new DismissCancelListener();

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
