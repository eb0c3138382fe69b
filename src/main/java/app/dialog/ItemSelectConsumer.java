/*
 * Consumer that receives the chosen AuthProvider and starts its sign-in for the default service
 * from the order helper's activity.
 */
package app.dialog;

import com.evsanor.pressreader.android.core.Service;

import app.auth.AuthProvider;
import app.di.AppContainer;
import app.catalog.net.ProviderIdentity;

public final class ItemSelectConsumer implements io.reactivex.functions.Consumer {
    public final OrderHelper orderHelper;
    public final ProviderIdentity providerIdentity;

    public ItemSelectConsumer(OrderHelper orderHelper, ProviderIdentity providerIdentity) {
        this.orderHelper = orderHelper;
        this.providerIdentity = providerIdentity;
    }

    @Override
    public final void accept(Object obj) {
            OrderHelper atolOrderHelper = orderHelper;
            ProviderIdentity identity = providerIdentity;
            AuthProvider authProvider = (AuthProvider) obj;
            // The provider id goes to AuthCallback together with the helper.
            String providerId = authProvider.getId();
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            // The true flag and the identity's externalId pass straight to signIn. The default
            // service can be null when none is set.
            authProvider.signIn(atolOrderHelper.activity, service, true, identity.externalId, new AuthCallback(atolOrderHelper, providerId));
    }
}
