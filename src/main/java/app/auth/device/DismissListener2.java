package app.auth.device;

import android.content.DialogInterface;

/**
 * Shared stateless click handler that only dismisses its dialog, through the single reused
 * INSTANCE.
 */
public final class DismissListener2 implements DialogInterface.OnClickListener {
    public static final DismissListener2 INSTANCE = new DismissListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
