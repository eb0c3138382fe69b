/*
 * Builds a new SubscriptionViewModel on each get() from the Context and UserProfileRepository its
 * providers return at that call. With the raw Provider type, callers receive Object and must cast.
 */
package app.subscription.bundle;

import android.content.Context;

import app.registration.modules.UserProfileRepository;
import javax.inject.Provider;

public final class PaymentViewModelProviderFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<UserProfileRepository> presenterProvider;

    public PaymentViewModelProviderFactory(Provider<Context> contextProvider, Provider<UserProfileRepository> presenterProvider) {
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
