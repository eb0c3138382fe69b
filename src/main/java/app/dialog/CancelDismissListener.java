/*
 * Dialog button handler that cancels an order flow once: a shared holder stops a second button or
 * cancel from acting, and the helper is reset and told of failure.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;
    public final Holder<Boolean> handled;

    public CancelDismissListener(OrderHelper orderHelper, Holder<Boolean> holder) {
        this.orderHelper = orderHelper;
        this.handled = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            OrderHelper orderAction = orderHelper;
            Holder<Boolean> holder = handled;
            // The flag is set even while the activity is finishing, so later clicks do nothing in
            // that case as well.
            if (!((Boolean) holder.value).booleanValue()) {
                holder.value = Boolean.valueOf(true);
                // While the activity is finishing there is no dismiss and no callback.
                if (!orderAction.activity.isFinishing()) {
                    dialogInterface.dismiss();
                    orderAction.orderInProgress = false;
                    orderAction.notifyCallback(false);
                }
            }
    }
}
