package app.dialog;

import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.registration.NotValidCCException;

import java.util.concurrent.Callable;

/**
 * Runs the order off the UI thread and returns TRUE only when processing succeeded; failures are
 * recorded on the helper.
 */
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
      if (orderHelper.processOrder(holder)) {
        MyLibraryCatalog catalog = orderHelper.libraryCatalog;
        Service service = orderHelper.orderState.service;
        // The reload is locked on the catalog so it cannot run at the same time as other users of
        // it.
        synchronized (catalog) {
          catalog.reload(service, false);
        }
        OrderHelper.OrderState orderState = orderHelper.orderState;
        IssueDateInfo issueDateInfo = orderState.issueDateInfo;
        LibraryItem item;
        if (issueDateInfo != null) {
          item = orderHelper.libraryCatalog.findItem(orderState.cid, issueDateInfo.issueDate);
        } else {
          item = null;
        }
        // Unlocks the purchased item in memory straight away, without waiting for later syncs.
        if (item != null) {
          item.locked = false;
          item.paymentRequired = false;
        }
        result = Boolean.TRUE;
      } else {
        result = Boolean.FALSE;
      }
    } catch (NotValidCCException e) {
      orderHelper.invalidCreditCard = true;
      orderHelper.lastError = e;
      result = Boolean.FALSE;
    } catch (Throwable e) {
      e.printStackTrace();
      orderHelper.lastError = e;
      result = Boolean.FALSE;
    }
    return result;
  }
}
