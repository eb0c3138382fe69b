/*
 * Button handler that reports success to the order helper through notifyCallback(true), with no
 * explicit dismiss and no activity check.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;

    public ConfirmDismissListener(OrderHelper orderHelper) {
        this.orderHelper = orderHelper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            orderHelper.notifyCallback(true);
    }
}
