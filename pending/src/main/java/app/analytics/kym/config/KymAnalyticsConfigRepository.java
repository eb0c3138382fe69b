package app.analytics.kym.config;

import android.content.Context;
import android.content.SharedPreferences;

import c1.v.c.k;

import app.logging.LogRouter;
import app.settings2.AppSettings;

import j.h.a.l;
import j.h.a.y;

import java.util.Objects;

import s1.c.e0.e.f.n;
import s1.c.v;

/**
 * Holds the last known config in memory and in shared preferences, refetching only when the cached
 * copy is older than cacheDurationMs.
 */
public final class KymAnalyticsConfigRepository {

    public final ConfigService service;
    public final AppSettings appConfiguration;
    public final long cacheDurationMs;
    public final SharedPreferences preferences;
    public final l<KymAnalyticsConfig> configAdapter;
    public KymAnalyticsConfig lastConfiguration;

    public KymAnalyticsConfigRepository(Context context, ConfigService configService, AppSettings appConfiguration, long durationMs, int mask) {
        // Bit 8 of mask selects the default cache lifetime of 30 * 60 * 1000 = 1,800,000 ms, that
        // is 30 minutes, ignoring durationMs.
        durationMs = (mask & 8) != 0 ? 30 * 60 * 1000L : durationMs;
        k.e(context, "context");
        k.e(configService, "service");
        k.e(appConfiguration, "appConfiguration");
        this.service = configService;
        this.appConfiguration = appConfiguration;
        this.cacheDurationMs = durationMs;
        this.preferences = context.getSharedPreferences("KymAnalyticsConfig", Context.MODE_PRIVATE);
        y.a builder = new y.a();
        builder.a(new j.h.a.c0.a.b());
        y moshi = new y(builder);
        l<KymAnalyticsConfig> adapter = moshi.a(KymAnalyticsConfig.class);
        k.d(adapter, "Moshi.Builder()\n        \u2026lyticsConfig::class.java)");
        this.configAdapter = adapter;
        // Restores the persisted config so a fresh instance can answer from cache and push the
        // threshold into reading settings before any network call.
        if (this.preferences.contains("config")) {
            KymAnalyticsConfig configuration = null;
            try {
                String string = this.preferences.getString("config", null);
                k.c(string);
                KymAnalyticsConfig conf = this.configAdapter.fromJson(string);
                if (conf != null) {
                    appConfiguration.readingSettings.kymReadThreshold = conf.readTrackThreshold;
                    configuration = conf;
                }
                this.lastConfiguration = configuration;
            } catch (Exception e) {
                LogRouter.instance.logError("KymAnalyticsConfigRepository", e);
            }
        }
    }

    public final v<KymAnalyticsConfig> fetchConfig() {
        KymAnalyticsConfig kymAnalyticsConfig = this.lastConfiguration;
        if (kymAnalyticsConfig != null) {
            k.c(kymAnalyticsConfig);
            // A config stays fresh while loadedAt is later than now minus the lifetime; e.g. with
            // 30 minutes, one loaded 29 minutes ago is reused, one loaded 31 minutes ago is
            // refetched.
            if (kymAnalyticsConfig.loadedAt > System.currentTimeMillis() - this.cacheDurationMs) {
                v<KymAnalyticsConfig> cached = v.o(this.lastConfiguration);
                k.d(cached, "Single.just(lastConfiguration)");
                return cached;
            }
        }
        ConfigService configService = this.service;
        Objects.requireNonNull(configService);
        ConfigFetcher<KymAnalyticsConfig> fetcher = new ConfigFetcher<>(configService);
        // The fetch runs on the io scheduler, so the caller's thread is not blocked by the
        // request.
        v<KymAnalyticsConfig> request = new n<>(fetcher).z(s1.c.i0.a.c);
        k.d(request, "Single.fromCallable {\n  \u2026scribeOn(Schedulers.io())");
        v<KymAnalyticsConfig> result = request.p(new s1.c.d0.h() {
            @Override
            public Object apply(Object obj) {
                KymAnalyticsConfig config = (KymAnalyticsConfig) obj;
                k.e(config, "it");
                SharedPreferences preferences = KymAnalyticsConfigRepository.this.preferences;
                k.d(preferences, "storage");
                SharedPreferences.Editor editor = preferences.edit();
                k.d(editor, "editor");
                // The fresh config is persisted before it is cached in memory and its threshold
                // applied, so a restart sees the same values.
                editor.putString("config", KymAnalyticsConfigRepository.this.configAdapter.toJson(config));
                editor.apply();
                KymAnalyticsConfigRepository.this.lastConfiguration = config;
                KymAnalyticsConfigRepository.this.appConfiguration.readingSettings.kymReadThreshold = config.readTrackThreshold;
                return config;
            }
        }).r(new s1.c.d0.h() {
            @Override
            public Object apply(Object obj) {
                k.e((Throwable) obj, "it");
                // On any fetch error the last config is emitted instead; if none was ever loaded
                // this is null.
                return KymAnalyticsConfigRepository.this.lastConfiguration;
            }
        });
        k.d(result, "service.get().map {\n    \u2026urn { lastConfiguration }");
        return result;
    }
}
