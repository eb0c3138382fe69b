/*
 * An Rx mapper that stores the received ProviderIdentity in the shared orderState as libraryItem
 * and emits that same orderState. An input of any other type fails the cast.
 */
package app.dialog;

import app.catalog.net.ProviderIdentity;

public final class ToGetterFunction implements io.reactivex.functions.Function {
  public final OrderHelper orderHelper;

  public ToGetterFunction(OrderHelper orderHelper) {
    this.orderHelper = orderHelper;
  }

  @Override
  public final Object apply(Object obj) {
    OrderHelper.OrderState orderState = this.orderHelper.orderState;
    orderState.libraryItem = (ProviderIdentity) obj;
    return orderState;
  }
}
