package app.resources.download;

import android.content.Context;

import app.dialog.ServiceRepository;
import app.settings2.DeviceIdentifier;

/**
 * Builds a new manager on every call. Each of the three providers is asked once per call.
 */
public final class ResourceDownloadManagerFactory implements t1.a.a {
  public final t1.a.a<Context> contextProvider;
  public final t1.a.a<DeviceIdentifier> configProvider;
  public final t1.a.a<ServiceRepository> resourcesProvider;

  public ResourceDownloadManagerFactory(t1.a.a<Context> contextProvider,
      t1.a.a<DeviceIdentifier> configProvider, t1.a.a<ServiceRepository> resourcesProvider) {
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
