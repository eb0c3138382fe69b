/*
 * Button handler that dismisses the dialog and reports failure with notifyCallback(false). Unlike
 * the once-only variants, it has no shared guard and no activity check.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;

    public DismissListener(OrderHelper orderHelper) {
        this.orderHelper = orderHelper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            OrderHelper orderHelper = this.orderHelper;
            dialogInterface.dismiss();
            orderHelper.notifyCallback(false);
    }
}
