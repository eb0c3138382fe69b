/*
 * Forwards the cancellation of a dialog to the order flow as notifyCallback(true), whereas
 * IssuesDialogListener passes false after a choice.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CancelProgressListener implements DialogInterface.OnCancelListener {
  public final OrderHelper orderHelper;

  public CancelProgressListener(OrderHelper orderHelper) {
    this.orderHelper = orderHelper;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    this.orderHelper.notifyCallback(true);
  }
}
