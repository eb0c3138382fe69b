package app.subscription.bundle;

import android.content.Context;

import app.registration.modules.UserProfileRepository;

/**
 * Each get builds a new SubscriptionViewModel from the current context and repository; nothing is
 * cached here.
 */
public final class PaymentViewModelProviderFactory implements t1.a.a {

    public final t1.a.a<Context> contextProvider;
    public final t1.a.a<UserProfileRepository> presenterProvider;

    public PaymentViewModelProviderFactory(t1.a.a<Context> contextProvider, t1.a.a<UserProfileRepository> presenterProvider) {
      this.contextProvider = contextProvider;
      this.presenterProvider = presenterProvider;
    }

    @Override
    public Object get() {
      Context context = contextProvider.get();
      UserProfileRepository presenter = presenterProvider.get();
      return new SubscriptionViewModel(context, presenter);
    }
}
