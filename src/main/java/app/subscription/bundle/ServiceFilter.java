/*
 * Consumer created with the service a request was made for. For each Resource it compares that
 * service with the view model's getService() using Objects.equals, so two null services also
 * match, and posts a matching result to compositeData.
 */
package app.subscription.bundle;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;
import io.reactivex.functions.Consumer;
import java.util.Objects;

public final class ServiceFilter implements Consumer {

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
    if (Objects.equals(viewModel.getService(), this.service)) {
      viewModel.compositeData.postValue(it);
    }
  }

}
