/*
 * Provider that puts the single AnalyticsTracker from its dependency into a new mutable HashSet on
 * each get(), so each caller gets its own one-element set to change. The module is only checked
 * for null.
 */
package app.di;

import app.analytics2.AnalyticsTracker;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import javax.inject.Provider;

public final class SingletonSetFactory implements Provider {
  public final AppModule module;

  public final Provider<AnalyticsTracker> dependency;

  public SingletonSetFactory(AppModule module, Provider<AnalyticsTracker> dependency) {
    this.module = module;
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    AppModule appModule = module;
    AnalyticsTracker tracker = dependency.get();
    Objects.requireNonNull(appModule);
    return new HashSet<>(Collections.singletonList(tracker));
  }
}
