/*
 * Button handler that dismisses the dialog and reports failure to the order helper, at most once
 * for each shared holder.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissOnceListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;
    public final Holder<Boolean> handled;

    public DismissOnceListener(OrderHelper orderHelper, Holder<Boolean> holder) {
        this.orderHelper = orderHelper;
        this.handled = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            OrderHelper orderAction = orderHelper;
            Holder<Boolean> holder = handled;
            // The holder is shared with the dialog's other handlers. The first one to run flips it
            // to true, and every later one returns without acting.
            if (!((Boolean) holder.value).booleanValue()) {
                holder.value = Boolean.valueOf(true);
                dialogInterface.dismiss();
                orderAction.notifyCallback(false);
            }
    }
}
