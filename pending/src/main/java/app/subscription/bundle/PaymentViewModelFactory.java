package app.subscription.bundle;

import app.analytics2.CompositeAnalyticsTracker;
import app.registration.modules.UserProfileRepository;

/**
 * Builds a new BillingInfoViewModel on every get call, fetching both dependencies from their
 * providers at that moment.
 */
public final class PaymentViewModelFactory implements t1.a.a {

  public final t1.a.a<UserProfileRepository> presenterProvider;
  public final t1.a.a<CompositeAnalyticsTracker> storeProvider;

  public PaymentViewModelFactory(t1.a.a<UserProfileRepository> presenterProvider, t1.a.a<CompositeAnalyticsTracker> storeProvider) {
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
