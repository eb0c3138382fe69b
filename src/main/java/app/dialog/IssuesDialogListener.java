/*
 * A dialog button handler that, on the first click only, dismisses the dialog, reports completion
 * with notifyCallback(false) and hands the loaded GetIssuesResponse to issueListener when one is
 * set. holder.value is the one-shot flag and must hold a Boolean. Unlike
 * DismissAndProceedListener, it does not check the activity state.
 */
package app.dialog;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssuesDialogListener implements DialogInterface.OnClickListener {
  public final OrderHelper orderHelper;
  public final Holder holder;
  public final GetIssuesResponse response;

  public IssuesDialogListener(OrderHelper orderHelper, Holder holder, GetIssuesResponse getIssuesResponse) {
    this.orderHelper = orderHelper;
    this.holder = holder;
    this.response = getIssuesResponse;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    OrderHelper orderHelper = this.orderHelper;
    Holder holder = this.holder;
    GetIssuesResponse getIssuesResponse = this.response;
    if (!(Boolean) holder.value) {
      holder.value = Boolean.TRUE;
      dialogInterface.dismiss();
      orderHelper.notifyCallback(false);
      if (orderHelper.issueListener != null) {
        orderHelper.issueListener.onIssuesLoaded(getIssuesResponse);
      }
    }
  }
}
