/*
 * A Provider that calls its three providers on every get() and returns a new
 * ResourceDownloadManager each time, with no caching.
 */
package app.resources.download;

import android.content.Context;

import app.dialog.ServiceRepository;
import app.settings2.DeviceIdentifier;

/**
 * Implements the raw Provider type, so get() returns Object and callers must cast it.
 */
public final class ResourceDownloadManagerFactory implements javax.inject.Provider {
  public final javax.inject.Provider<Context> contextProvider;
  public final javax.inject.Provider<DeviceIdentifier> configProvider;
  public final javax.inject.Provider<ServiceRepository> resourcesProvider;

  public ResourceDownloadManagerFactory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<DeviceIdentifier> configProvider, javax.inject.Provider<ServiceRepository> resourcesProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    DeviceIdentifier config = configProvider.get();
    ServiceRepository resources = resourcesProvider.get();
    return new ResourceDownloadManager(context, config, resources);
  }
}
