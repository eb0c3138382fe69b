/*
 * A Runnable that dismisses orderHelper.progressDialog when it is showing and the activity is
 * still alive. Any Throwable from this is swallowed, so the runnable can run at any point without
 * failing.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public final class HideProgressRunnable implements Runnable {
  public final OrderHelper orderHelper;

  public HideProgressRunnable(OrderHelper orderHelper) {
    this.orderHelper = orderHelper;
  }

  @Override
  public final void run() {
    OrderHelper orderHelper = this.orderHelper;
    try {
      Activity activity = orderHelper.activity;
      if (activity != null && !activity.isFinishing()) {
        ProgressDialog dialog = orderHelper.progressDialog;
        if (dialog != null && dialog.isShowing()) {
          orderHelper.progressDialog.dismiss();
        }
      }
    } catch (Throwable ignored) {
    }
  }
}
