package app.di;

import app.net.info.GeneralAppInfo;
import app.settings2.DeviceIdentifier;

public final class ApplicationModule implements t1.a.a {
    public final AppModule module;

    public ApplicationModule(AppModule appModule) {
        this.module = appModule;
    }

    @Override // t1.a.a
    public Object get() {
        AppModule appModule = this.module;
        if (appModule != null) {
            // Device fields come from AppContainer.getInstance() rather than an injected provider.
            // Each call builds a fresh GeneralAppInfo.
            DeviceIdentifier deviceIdentifier = AppContainer.getInstance().deviceIdentifier;
            return new GeneralAppInfo(deviceIdentifier.libraryVersion, deviceIdentifier.appVersionName, deviceIdentifier.manufacturer, deviceIdentifier.model, deviceIdentifier.affiliation, deviceIdentifier.serviceName, deviceIdentifier.prefixedId, deviceIdentifier.networkOperator, deviceIdentifier.idHashCode());
        }
        throw null;
    }
}
