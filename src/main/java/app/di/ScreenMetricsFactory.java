/*
 * Provider that asks ScreenMetrics for a new PageSelector on each get(), passing the current
 * context.
 */
package app.di;

import android.content.Context;
import javax.inject.Provider;

public final class ScreenMetricsFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final ScreenMetrics metrics;

    public ScreenMetricsFactory(ScreenMetrics screenMetrics, Provider<Context> contextProvider) {
        this.metrics = screenMetrics;
        this.contextProvider = contextProvider;
    }

    @Override // Provider
    public Object get() {
        ScreenMetrics screenMetrics = this.metrics;
        // The context is resolved before the null check, so the context provider runs even when
        // the metrics are null and get() throws NullPointerException.
        Context context = this.contextProvider.get();
        if (screenMetrics != null) {
            return screenMetrics.createMetrics(context);
        }
        throw null;
    }
}
