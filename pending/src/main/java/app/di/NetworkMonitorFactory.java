package app.di;

import android.content.Context;
import android.net.ConnectivityManager;

import app.gallery.ShutdownFlags;
import app.logging.HttpLogBridge;
import app.core.net.DefaultHostResolver;
import app.core.net.LocalHostResolver;
import app.net.ConnectivityChecker;
import app.net.NetworkMonitor;
import j.a.a.a.config.ServerConfig;
import app.net.info.GeneralAppInfo;

import java.util.Locale;
import java.util.Objects;

/**
 * Each get() builds a new NetworkMonitor from the current state.
 */
public final class NetworkMonitorFactory implements t1.a.a {
  public final AppModule module;

  public final t1.a.a<Context> contextProvider;

  public final t1.a.a<GeneralAppInfo> connectivityProvider;

  public final t1.a.a<ServerConfig> loggerProvider;

  public NetworkMonitorFactory(AppModule module, t1.a.a<Context> contextProvider, t1.a.a<GeneralAppInfo> connectivityProvider, t1.a.a<ServerConfig> loggerProvider) {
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
    NetworkMonitor monitor;
    // The host resolver is picked per call: LocalHostResolver while ShutdownFlags.active is set,
    // DefaultHostResolver otherwise. The connection settings come from AppContainer.getInstance(),
    // so this needs a built container; if the instance is null, a NullPointerException is thrown.
    monitor = new NetworkMonitor(context, ShutdownFlags.active.get() ? new LocalHostResolver() : new DefaultHostResolver(),
        new ConnectivityChecker((ConnectivityManager) context.getSystemService("connectivity")), serverConfig, appInfo,
        AppContainer.getInstance().getSettings().connectionSettings,
        Locale.getDefault(), context.getPackageName(), new HttpLogBridge());
    return monitor;
  }
}
