/*
 * A stateless cancel listener that dismisses whichever dialog it is attached to. Because it holds
 * no state, the single INSTANCE can be shared by every alert that sets it.
 */
package app.payment.bundles;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogCancelDismisser implements DialogInterface.OnCancelListener {
    public static final DialogCancelDismisser INSTANCE = new DialogCancelDismisser();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }
}
