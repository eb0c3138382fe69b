/*
 * Provider that builds a new GeneralAppInfo on every get(). It copies eight device fields plus the
 * id hash code from the device settings held by AppContainer's shared instance.
 */
package app.di;

import app.net.info.GeneralAppInfo;
import app.settings2.DeviceIdentifier;
import javax.inject.Provider;

public final class ApplicationModule implements Provider {
    public final AppModule module;

    public ApplicationModule(AppModule appModule) {
        this.module = appModule;
    }

    @Override // Provider
    public Object get() {
        AppModule appModule = this.module;
        if (appModule != null) {
            // Reads AppContainer directly rather than an injected provider, so the module field
            // acts only as a null guard.
            DeviceIdentifier deviceIdentifier = AppContainer.getInstance().deviceSettings;
            return new GeneralAppInfo(deviceIdentifier.libraryVersion, deviceIdentifier.appVersionName, deviceIdentifier.manufacturer, deviceIdentifier.model, deviceIdentifier.affiliation, deviceIdentifier.serviceName, deviceIdentifier.prefixedId, deviceIdentifier.networkOperator, deviceIdentifier.idHashCode());
        }
        // throw null raises a NullPointerException when no module was supplied.
        throw null;
    }
}
