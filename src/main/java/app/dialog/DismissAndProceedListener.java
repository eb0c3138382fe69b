/*
 * A dialog button handler that closes the dialog and restarts the order. holder.value is a
 * one-shot flag and must hold a Boolean. The first click sets it to TRUE and later clicks do
 * nothing, even when that first click came while the activity was finishing.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissAndProceedListener implements DialogInterface.OnClickListener {
  public final OrderHelper orderHelper;
  public final Holder holder;

  public DismissAndProceedListener(OrderHelper orderHelper, Holder holder) {
    this.orderHelper = orderHelper;
    this.holder = holder;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    OrderHelper orderHelper = this.orderHelper;
    Holder holder = this.holder;
    if (!(Boolean) holder.value) {
      holder.value = Boolean.TRUE;
      if (!orderHelper.activity.isFinishing()) {
        dialogInterface.dismiss();
        orderHelper.orderInProgress = false;
        orderHelper.startOrder();
      }
    }
  }
}
