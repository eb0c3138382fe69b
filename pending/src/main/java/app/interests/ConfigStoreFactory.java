package app.interests;

import android.content.Context;

import app.dialog.ServiceRepository;

import t1.a.a;

/**
 * Provider that builds a new ConfigStore on every get() call. Each instance starts its own file
 * read and network load.
 */
public final class ConfigStoreFactory implements a {
  public final a<Context> contextProvider;

  public final a<ServiceRepository> serviceManagerProvider;

  public ConfigStoreFactory(a<Context> contextProvider,
      a<ServiceRepository> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    ServiceRepository serviceManager = serviceManagerProvider.get();
    ConfigStore instance = new ConfigStore(context, serviceManager);
    return instance;
  }
}
