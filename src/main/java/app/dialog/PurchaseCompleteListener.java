/*
 * A result callback that invokes callback.onPurchased only on success. A false result does
 * nothing, and the helper, item and error passed to the constructor are not kept.
 */
package app.dialog;

import app.issue.download.LibraryItem;

public final class PurchaseCompleteListener implements OrderHelper.ResultCallback {
  public final LicenseHelper.PurchaseCallback callback;

  public PurchaseCompleteListener(LicenseHelper licenseHelper, LicenseHelper.PurchaseCallback callback, LibraryItem item, Throwable error) {
    this.callback = callback;
  }

  @Override
  public final void onResult(boolean z) {
    if (z) {
      this.callback.onPurchased.invoke();
    }
  }
}
