/*
 * Builds a new BillingInfoViewModel on each get(). It takes a UserProfileRepository and a
 * CompositeAnalyticsTracker from their providers at that call, so each view model gets whatever
 * those providers return then.
 */
package app.subscription.bundle;

import app.analytics2.CompositeAnalyticsTracker;
import app.registration.modules.UserProfileRepository;
import javax.inject.Provider;

public final class PaymentViewModelFactory implements Provider {

  public final Provider<UserProfileRepository> presenterProvider;
  public final Provider<CompositeAnalyticsTracker> storeProvider;

  public PaymentViewModelFactory(Provider<UserProfileRepository> presenterProvider, Provider<CompositeAnalyticsTracker> storeProvider) {
    this.presenterProvider = presenterProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    UserProfileRepository presenter = presenterProvider.get();
    CompositeAnalyticsTracker store = storeProvider.get();

    // Create the BillingInfoViewModel with the provided dependencies
    return new BillingInfoViewModel(presenter, store);
  }
}
