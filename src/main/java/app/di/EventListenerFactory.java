/*
 * Provider that returns a new SyncRequest on every get(); it only checks the module for null and
 * never reads it.
 */
package app.di;

import app.account.devices.favorites.SyncRequest;

import java.util.Objects;
import javax.inject.Provider;

public final class EventListenerFactory implements Provider {
  public final AppModule module;

  public EventListenerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    Objects.requireNonNull(module);
    return new SyncRequest();
  }
}
