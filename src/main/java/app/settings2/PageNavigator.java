/*
 * Provider that builds a new AppSettings2 on each get call from the injected Context, AppSettings
 * and DeviceIdentifier. The Navigator is not resolved here: DoubleCheck.lazy wraps its provider so
 * it is created only when first requested, and that same instance is returned afterwards.
 */
package app.settings2;

import android.content.Context;

import app.nav.Navigator;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class PageNavigator implements Provider<AppSettings2> {

    public final Provider<Context> contextProvider;
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<Navigator> analyticsProvider;
    public final Provider<DeviceIdentifier> deviceIdentifierProvider;

    public PageNavigator(Provider<Context> contextProvider2, Provider<AppSettings> appSettingsProvider2,
        Provider<Navigator> analyticsProvider2, Provider<DeviceIdentifier> deviceIdentifierProvider2) {
        contextProvider = contextProvider2;
        appSettingsProvider = appSettingsProvider2;
        analyticsProvider = analyticsProvider2;
        deviceIdentifierProvider = deviceIdentifierProvider2;
    }

    @Override
    public AppSettings2 get() {
        AppSettings2 appSettings2 = new AppSettings2(contextProvider.get(),
            appSettingsProvider.get(),
            DoubleCheck.lazy(analyticsProvider),
            deviceIdentifierProvider.get());
        return appSettings2;
    }
}
