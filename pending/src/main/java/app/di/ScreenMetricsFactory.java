package app.di;

import android.content.Context;

public final class ScreenMetricsFactory implements t1.a.a {
    public final t1.a.a<Context> contextProvider;
    public final ScreenMetrics metrics;

    public ScreenMetricsFactory(ScreenMetrics screenMetrics, t1.a.a<Context> contextProvider) {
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
