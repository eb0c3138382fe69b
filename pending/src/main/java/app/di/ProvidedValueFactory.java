package app.di;

import j.a.a.a.crashreport.CrashlyticsReporter;

import java.util.Objects;

public final class ProvidedValueFactory implements t1.a.a {
  public final AppModule module;

  public final t1.a.a<CrashlyticsReporter> dependency;

  public ProvidedValueFactory(AppModule module, t1.a.a<CrashlyticsReporter> dependency) {
    this.module = module;
    this.dependency = dependency;
  }

  @Override
  public Object get() {
    // The reporter from the dependency is handed out unchanged; a null reporter throws rather than
    // being returned.
    AppModule appModule = module;
    CrashlyticsReporter reporter = dependency.get();
    Objects.requireNonNull(appModule);
    Objects.requireNonNull(reporter, "Cannot return null from a non-@Nullable @Provides method");
    return reporter;
  }
}
