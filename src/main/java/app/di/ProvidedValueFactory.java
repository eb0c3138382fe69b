/*
 * Provider that hands back the CrashlyticsReporter from its dependency provider unchanged. It
 * first checks that neither the module nor the reporter is null, and it calls the dependency again
 * on each get(), so any caching is up to that provider.
 */
package app.di;

import j.a.a.a.crashreport.CrashlyticsReporter;

import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedValueFactory implements Provider {
  public final AppModule module;

  public final Provider<CrashlyticsReporter> dependency;

  public ProvidedValueFactory(AppModule module, Provider<CrashlyticsReporter> dependency) {
    this.module = module;
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    AppModule appModule = module;
    CrashlyticsReporter reporter = dependency.get();
    Objects.requireNonNull(appModule);
    Objects.requireNonNull(reporter, "Cannot return null from a non-@Nullable @Provides method");
    return reporter;
  }
}
