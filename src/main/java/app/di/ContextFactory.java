/*
 * Supplies the Android context stored in an AppModule, either through the static provideContext,
 * which AppContainer calls, or through get(); both throw when that context is null.
 */
package app.di;

import android.content.Context;

import java.util.Objects;
import javax.inject.Provider;

public final class ContextFactory implements Provider {
  public final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public static Context provideContext(AppModule instance) {
    Context context = instance.context;
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }

  @Override
  public Object get() {
    return provideContext(module);
  }
}
