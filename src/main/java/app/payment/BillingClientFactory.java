/*
 * Supplies a BillingController through the javax.inject Provider interface. get() pulls a Context
 * from the injected provider and passes it, with the module, to the static provideBillingClient,
 * which callers can also use directly. The module is only null-checked. The controller is built
 * around a BillingClient builder that has pending purchases enabled.
 */
package app.payment;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

import app.billing.BillingController;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import javax.inject.Provider;

public final class BillingClientFactory implements Provider {

    public final AppModule module;
    public final Provider<Context> contextProvider;

    public BillingClientFactory(
            @NotNull AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        AppModule param = this.module;
        Context context = this.contextProvider.get();
        return provideBillingClient(param, context);
    }

    @NotNull
    public static BillingController provideBillingClient(AppModule instance,
                                                @NotNull Context context) {
        // Throws NullPointerException when no module is given, before any billing object is
        // created.
        Objects.requireNonNull(instance);
        // The builder is passed to the controller without calling build(), with pending purchases
        // already enabled on it.
        BillingClient.Builder builder = BillingClient.newBuilder(context).enablePendingPurchases();
        return new BillingController(builder);
    }
}
