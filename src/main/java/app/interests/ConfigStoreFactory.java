/*
 * Injection provider that builds a ConfigStore from the provided Context and ServiceRepository.
 */
package app.interests;

import android.content.Context;

import app.dialog.ServiceRepository;

import javax.inject.Provider;

public final class ConfigStoreFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<ServiceRepository> serviceManagerProvider;

  public ConfigStoreFactory(Provider<Context> contextProvider,
      Provider<ServiceRepository> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  /**
   * Each call makes a new instance, and each construction starts its own cache read and config
   * fetch, so sharing one store depends on the caller or injection scope keeping the result.
   */
  @Override
  public Object get() {
    Context context = contextProvider.get();
    ServiceRepository serviceManager = serviceManagerProvider.get();
    ConfigStore instance = new ConfigStore(context, serviceManager);
    return instance;
  }
}
