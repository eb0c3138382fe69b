package app.di;

import android.content.Context;
import android.net.ConnectivityManager;

import app.gallery.ShutdownFlags;
import app.logging.HttpLogBridge;
import app.catalog.net.HostResolver;
import app.catalog.net.LocalDeliveryQueue;
import app.net.NetworkMonitor;
import j.a.a.a.config.PushRequestClient;
import j.a.a.a.config.ServerConfig;
import app.net.info.GeneralAppInfo;

import java.util.Locale;
import java.util.Objects;
import javax.inject.Provider;

/**
 * Each get() builds a new PushRequestClient from the current state.
 */
public final class NetworkMonitorFactory implements Provider {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<GeneralAppInfo> connectivityProvider;

  public final Provider<ServerConfig> loggerProvider;

  public NetworkMonitorFactory(AppModule module, Provider<Context> contextProvider, Provider<GeneralAppInfo> connectivityProvider, Provider<ServerConfig> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.connectivityProvider = connectivityProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Object get() {
    AppModule appModule = module;
    Context context = contextProvider.get();
    GeneralAppInfo appInfo = connectivityProvider.get();
    // All three dependencies are fetched before the module null check runs.
    ServerConfig serverConfig = loggerProvider.get();
    Objects.requireNonNull(appModule);
    PushRequestClient monitor;
    // The host resolver is picked per call: LocalDeliveryQueue while ShutdownFlags.shutdownRequested is set,
    // HostResolver otherwise. The push id comes from AppContainer.getInstance(),
    // so this needs a built container; if the instance is null, a NullPointerException is thrown.
    monitor = new PushRequestClient(context, ShutdownFlags.shutdownRequested.get() ? new LocalDeliveryQueue() : new HostResolver(),
        new NetworkMonitor((ConnectivityManager) context.getSystemService("connectivity")), serverConfig, appInfo,
        AppContainer.getInstance().getSettings().pushId,
        Locale.getDefault(), context.getPackageName(), new HttpLogBridge());
    return monitor;
  }
}
