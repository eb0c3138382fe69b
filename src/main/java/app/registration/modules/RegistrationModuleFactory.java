/*
 * Provider that assembles a SubscriptionRepository from the purchase request holder, the
 * subscription cache, the trial eligibility repository, the empty ConfigData and the app settings.
 * Each get asks all five providers again, so whether instances are shared depends on what those
 * providers return, not on this factory.
 */
package app.registration.modules;

import app.catalog.net.TrialEligibilityRepository;
import app.purchase.cache.SubscriptionCache;
import app.purchase.xml.PurchaseRequestHelperHolder;
import app.registration.parse.ConfigData;
import app.settings2.AppSettings;

import javax.inject.Provider;

public final class RegistrationModuleFactory implements Provider {
    public final Provider<PurchaseRequestHelperHolder> profileProvider;
    public final Provider<SubscriptionCache> subscriptionCacheProvider;
    public final Provider<TrialEligibilityRepository> helperProvider;
    public final Provider<ConfigData> configDataProvider;
    public final Provider<AppSettings> accountProvider;

    public RegistrationModuleFactory(Provider<PurchaseRequestHelperHolder> profileProvider, Provider<SubscriptionCache> subscriptionCacheProvider, Provider<TrialEligibilityRepository> helperProvider, Provider<ConfigData> configDataProvider, Provider<AppSettings> accountProvider) {
        this.profileProvider = profileProvider;
        this.subscriptionCacheProvider = subscriptionCacheProvider;
        this.helperProvider = helperProvider;
        this.configDataProvider = configDataProvider;
        this.accountProvider = accountProvider;
    }

    /**
     * Static equivalent of the constructor, taking the same providers in the same order.
     */
    public static RegistrationModuleFactory create(Provider<PurchaseRequestHelperHolder> profileProvider, Provider<SubscriptionCache> subscriptionCacheProvider, Provider<TrialEligibilityRepository> helperProvider, Provider<ConfigData> configDataProvider, Provider<AppSettings> accountProvider) {
        return new RegistrationModuleFactory(profileProvider, subscriptionCacheProvider, helperProvider, configDataProvider, accountProvider);
    }

    @Override
    public Object get() {
        // Arguments are built left to right, so the holder provider is queried first and the
        // settings provider last; a failing provider stops the repository from being built.
        return new SubscriptionRepository(this.profileProvider.get(), this.subscriptionCacheProvider.get(), this.helperProvider.get(), this.configDataProvider.get(), this.accountProvider.get());
    }
}
