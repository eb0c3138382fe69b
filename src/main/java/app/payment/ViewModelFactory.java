/*
 * Provides a new PaymentViewModel on every get(). Its seven dependencies are resolved from their
 * providers in constructor order: context, issue repository, subscription repository, user profile
 * repository, billing controller, app settings and purchase request holder. Unlike the other
 * factories in this package, it takes no module object. It caches nothing itself, so whether a
 * dependency is shared between view models depends only on how its provider was bound.
 */
package app.payment;

import android.content.Context;

import app.billing.BillingController;
import app.settings2.AppSettings;
import app.registration.modules.IssueRepository;
import app.registration.modules.SubscriptionRepository;
import app.registration.modules.UserProfileRepository;
import app.purchase.xml.PurchaseRequestHolder;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<IssueRepository> filterProvider;
    public final Provider<SubscriptionRepository> mapperProvider;
    public final Provider<UserProfileRepository> viewModelProvider;
    public final Provider<BillingController> billingClientProvider;
    public final Provider<AppSettings> repositoryProvider;
    public final Provider<PurchaseRequestHolder> purchaseRepositoryProvider;

    /**
     * The stored providers are passed to PaymentViewModel by position, so this parameter order
     * must match that constructor's parameter order.
     */
    public ViewModelFactory(Provider<Context> contextProvider,
                            Provider<IssueRepository> filterProvider,
                            Provider<SubscriptionRepository> mapperProvider,
                            Provider<UserProfileRepository> viewModelProvider,
                            Provider<BillingController> billingClientProvider,
                            Provider<AppSettings> repositoryProvider,
                            Provider<PurchaseRequestHolder> purchaseRepositoryProvider
    ) {
        this.contextProvider = contextProvider;
        this.filterProvider = filterProvider;
        this.mapperProvider = mapperProvider;
        this.viewModelProvider = viewModelProvider;
        this.billingClientProvider = billingClientProvider;
        this.repositoryProvider = repositoryProvider;
        this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    }

    @Override
    public Object get() {
        // The providers are called in argument order. If any of them throws, no view model is
        // created.
        return new PaymentViewModel(
                this.contextProvider.get(),
                this.filterProvider.get(),
                this.mapperProvider.get(),
                this.viewModelProvider.get(),
                this.billingClientProvider.get(),
                this.repositoryProvider.get(),
                this.purchaseRepositoryProvider.get()
        );
    }
}
