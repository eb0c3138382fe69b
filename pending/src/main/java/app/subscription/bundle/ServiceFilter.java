package app.subscription.bundle;

import c1.v.c.k;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;

/**
 * Bound to the service current when the request started; checked again when each result arrives.
 */
public final class ServiceFilter<T> implements s1.c.d0.e {

  public final SubscriptionViewModel viewModel;
  public final Service service;

  public ServiceFilter(SubscriptionViewModel viewModel, Service service) {
    super();
    this.viewModel = viewModel;
    this.service = service;
  }

  @Override
  public void accept(Object o) {
    Resource it = (Resource) o;
    // results for a service that is no longer current are dropped
    if (k.a(viewModel.service, this.service)) {
      viewModel.compositeData.i(it);
    }
  }

}
