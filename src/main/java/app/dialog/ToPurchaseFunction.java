/*
 * An Rx mapper that stores the received SubscriptionState in orderState.serviceIssue. It returns a
 * Single of that same orderState, first fetching the user library profile when the service can go
 * online.
 */
package app.dialog;

import app.catalog.net.ApiRequest;
import app.catalog.net.NullableJsonMapper2;
import app.catalog.net.ProviderIdentity;

import com.evsanor.pressreader.android.core.Service;

public final class ToPurchaseFunction implements io.reactivex.functions.Function {
  public final OrderHelper orderHelper;

  public ToPurchaseFunction(OrderHelper orderHelper) {
    this.orderHelper = orderHelper;
  }

  @Override
  public final Object apply(Object obj) {
    OrderHelper orderHelper = this.orderHelper;
    OrderHelper.OrderState orderState = orderHelper.orderState;
    orderState.serviceIssue = (SubscriptionState) obj;
    Service service = orderState.service;
    // A missing, disabled or offline service skips the network call and emits orderState with
    // libraryItem untouched.
    if (service == null || !service.enabled || service.offlineMode) {
      return io.reactivex.Single.just(orderState);
    }
    ApiRequest apiRequest = new ApiRequest(service, "user/library/profile");
    apiRequest.forceRefresh = true;
    // A failed fetch substitutes an empty ProviderIdentity, so the chain still reaches
    // ToGetterFunction and emits orderState.
    return apiRequest.get().map(NullableJsonMapper2.INSTANCE).onErrorReturnItem(new ProviderIdentity()).map(new ToGetterFunction(orderHelper));
  }
}
