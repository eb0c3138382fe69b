/*
 * A background step of an issue order that returns Boolean.TRUE when checkIssuePurchase accepts
 * the purchase. It then syncs the library and marks the matching item as unlocked in memory. Any
 * failure returns FALSE and leaves the cause in orderHelper.error, and an invalid card also sets
 * invalidCreditCard.
 */
package app.dialog;

import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.registration.NotValidCCException;

import java.util.concurrent.Callable;

public final class PurchaseCall implements Callable {
  public final OrderHelper orderHelper;
  public final app.dialog.Holder holder;

  public PurchaseCall(OrderHelper orderHelper, app.dialog.Holder holder) {
    this.orderHelper = orderHelper;
    this.holder = holder;
  }

  @Override
  public final Object call() {
    OrderHelper orderHelper = this.orderHelper;
    Boolean result;
    try {
      if (orderHelper.checkIssuePurchase(holder)) {
        MyLibraryCatalog catalog = orderHelper.issueRepositoryHelper;
        Service service = orderHelper.orderState.service;
        // Locking the catalog keeps syncAll from overlapping other code that synchronizes on the
        // same catalog.
        synchronized (catalog) {
          catalog.syncAll(service, false);
        }
        OrderHelper.OrderState orderState = orderHelper.orderState;
        IssueDateInfo issueDateInfo = orderState.issueDate;
        LibraryItem item;
        // Without an issue date no item can be looked up, and only the sync takes effect.
        if (issueDateInfo != null) {
          item = orderHelper.issueRepositoryHelper.findByPrefixAndDate(orderState.cid, issueDateInfo.date);
        } else {
          item = null;
        }
        if (item != null) {
          // Updates the found item in memory so it no longer reads as locked or awaiting payment.
          item.locked = false;
          item.paymentRequired = false;
        }
        result = Boolean.TRUE;
      } else {
        result = Boolean.FALSE;
      }
    } catch (NotValidCCException e) {
      orderHelper.invalidCreditCard = true;
      orderHelper.error = e;
      result = Boolean.FALSE;
    } catch (Throwable e) {
      e.printStackTrace();
      orderHelper.error = e;
      result = Boolean.FALSE;
    }
    return result;
  }
}
