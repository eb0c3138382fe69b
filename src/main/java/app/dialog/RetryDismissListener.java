/*
 * Button handler that, once for each shared holder, dismisses the dialog and reports failure to
 * the order helper.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RetryDismissListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;
    public final Holder<Boolean> handled;

    public RetryDismissListener(OrderHelper orderHelper, Holder<Boolean> holder) {
        this.orderHelper = orderHelper;
        this.handled = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            OrderHelper orderAction = orderHelper;
            Holder<Boolean> holder = handled;
            // Listeners that share the holder act only on the first click. The flag is flipped
            // first, so the rest return at once.
            if (!((Boolean) holder.value).booleanValue()) {
                holder.value = Boolean.valueOf(true);
                dialogInterface.dismiss();
                orderAction.notifyCallback(false);
            }
    }
}
