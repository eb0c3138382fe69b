/*
 * Button handler that, unless the activity is finishing, dismisses the dialog, clears the helper's
 * orderInProgress flag and reports failure.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissRetryListener implements DialogInterface.OnClickListener {
    public final OrderHelper orderHelper;

    public DismissRetryListener(OrderHelper orderHelper) {
        this.orderHelper = orderHelper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            OrderHelper orderHelper = this.orderHelper;
            // There is no once-only guard, so each click while the activity is alive repeats these
            // steps.
            if (!orderHelper.activity.isFinishing()) {
                dialogInterface.dismiss();
                orderHelper.orderInProgress = false;
                orderHelper.notifyCallback(false);
            }
    }
}
