package app.di;

import android.content.Context;

public final class ScreenMetricsProvider implements t1.a.a {
    public final t1.a.a<Context> contextProvider;
    public final ScreenMetrics metrics;

    public ScreenMetricsProvider(ScreenMetrics screenMetrics, t1.a.a<Context> contextProvider) {
        this.metrics = screenMetrics;
        this.contextProvider = contextProvider;
    }

    @Override // t1.a.a
    public Object get() {
        ScreenMetrics screenMetrics = this.metrics;
        Context context = this.contextProvider.get();
        if (screenMetrics != null) {
            return screenMetrics.createMetrics(context);
        }
        throw null;
    }
}
