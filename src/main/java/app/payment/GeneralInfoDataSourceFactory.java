/*
 * Provides a DqDataSource for injection. get() resolves the context, the device identifier and the
 * push request client from their providers on every call. It then delegates to the static
 * provideDataSource, so each get() builds a new data source rather than reusing one. The module is
 * only null-checked, and the static method can also be called directly with the four arguments.
 */
package app.payment;

import android.content.Context;

import app.settings2.DeviceIdentifier;
import app.purchase.xml.DqDataSource;
import j.a.a.a.config.PushRequestClient;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import javax.inject.Provider;

public final class GeneralInfoDataSourceFactory implements Provider {

    public final AppModule module;
    public final Provider<Context> contextProvider;
    public final Provider<DeviceIdentifier> generalInfoProvider;
    public final Provider<PushRequestClient> requestHelperProvider;

    public GeneralInfoDataSourceFactory(
            AppModule module, Provider<Context> contextProvider,
            Provider<DeviceIdentifier> generalInfoProvider,
            Provider<PushRequestClient> requestHelperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.generalInfoProvider = generalInfoProvider;
        this.requestHelperProvider = requestHelperProvider;
    }

    @Override
    public Object get() {
        AppModule param = this.module;
        Context context = this.contextProvider.get();
        DeviceIdentifier deviceIdentifier = this.generalInfoProvider.get();
        PushRequestClient pushRequestClient = this.requestHelperProvider.get();
        return provideDataSource(param, context, deviceIdentifier, pushRequestClient);
    }

    /**
     * Every parameter is marked non-null, but the only explicit check is on the module, which
     * throws NullPointerException before the data source is built.
     */
    @NotNull
    public static DqDataSource provideDataSource(@NotNull AppModule instance,
                                                 @NotNull Context context,
                                                 @NotNull DeviceIdentifier generalInfo,
                                                 @NotNull PushRequestClient requestHelper) {
        Objects.requireNonNull(instance);
        // The constructor takes its arguments in a different order from this method: the request
        // client first, then a fixed true flag, then the device identifier and the context.
        return new DqDataSource(requestHelper,
                true, generalInfo, context);
    }
}
