/*
 * Supplies the tracking config through a cache kept in memory and in shared preferences. The
 * constructor restores the saved JSON config and copies its read threshold into the app's reading
 * settings. fetchConfig returns the cached config while it is younger than the cache duration.
 * Otherwise it fetches on the IO scheduler, saves the result, updates the cache and the threshold,
 * and falls back to the cache when the fetch fails.
 */
package app.analytics.kym.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.logging.LogRouter;
import app.settings2.AppSettings;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.Objects;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class KymAnalyticsConfigRepository {

    public final ConfigService service;
    public final AppSettings appConfiguration;
    public final long cacheDurationMs;
    public final SharedPreferences preferences;
    public final JsonAdapter<KymAnalyticsConfig> configAdapter;
    /**
     * Stays null until a config is restored or fetched. fetchConfig reads it both to test
     * freshness and as the error fallback.
     */
    public KymAnalyticsConfig lastConfiguration;

    public KymAnalyticsConfigRepository(Context context, ConfigService configService, AppSettings appConfiguration, long durationMs, int mask) {
        // Bit 8 of mask replaces durationMs with 30 minutes, which is 1,800,000 ms.
        durationMs = (mask & 8) != 0 ? 30 * 60 * 1000L : durationMs;
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(configService, "service");
        Objects.requireNonNull(appConfiguration, "appConfiguration");
        this.service = configService;
        this.appConfiguration = appConfiguration;
        this.cacheDurationMs = durationMs;
        // The key "config" in this private preferences file holds the JSON of the last fetched
        // config.
        this.preferences = context.getSharedPreferences("KymAnalyticsConfig", Context.MODE_PRIVATE);
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new KotlinJsonAdapterFactory());
        Moshi moshi = builder.build();
        JsonAdapter<KymAnalyticsConfig> adapter = moshi.adapter(KymAnalyticsConfig.class);
        Objects.requireNonNull(adapter, "Moshi.Builder()\n        \u2026lyticsConfig::class.java)");
        this.configAdapter = adapter;
        // A read or parse failure is logged and leaves lastConfiguration null, as does a null
        // parse result. The first fetchConfig then goes to the network.
        if (this.preferences.contains("config")) {
            KymAnalyticsConfig configuration = null;
            try {
                String string = this.preferences.getString("config", null);
                Objects.requireNonNull(string);
                KymAnalyticsConfig conf = this.configAdapter.fromJson(string);
                if (conf != null) {
                    appConfiguration.readingSettings.kymReadThreshold = conf.readTrackThreshold;
                    configuration = conf;
                }
                this.lastConfiguration = configuration;
            } catch (Exception e) {
                LogRouter.broadcast.errorThrowable("KymAnalyticsConfigRepository", e);
            }
        }
    }

    public final Single<KymAnalyticsConfig> fetchConfig() {
        KymAnalyticsConfig kymAnalyticsConfig = this.lastConfiguration;
        if (kymAnalyticsConfig != null) {
            Objects.requireNonNull(kymAnalyticsConfig);
            // Fresh means loadedAt is later than now minus cacheDurationMs. With 30 minutes, a
            // config loaded 29 minutes ago is returned as is, and one loaded 31 minutes ago is
            // fetched again.
            if (kymAnalyticsConfig.loadedAt > System.currentTimeMillis() - this.cacheDurationMs) {
                Single<KymAnalyticsConfig> cached = Single.just(this.lastConfiguration);
                Objects.requireNonNull(cached, "Single.just(lastConfiguration)");
                return cached;
            }
        }
        ConfigService configService = this.service;
        Objects.requireNonNull(configService);
        ConfigFetcher<KymAnalyticsConfig> fetcher = new ConfigFetcher<>(configService);
        // Nothing is requested until the returned Single is subscribed. The callable then runs on
        // the IO scheduler, and so does the map step after it.
        Single<KymAnalyticsConfig> request = new SingleFromCallable<>(fetcher).subscribeOn(Schedulers.io());
        Objects.requireNonNull(request, "Single.fromCallable {\n  \u2026scribeOn(Schedulers.io())");
        Single<KymAnalyticsConfig> result = request.map(new Function() {
            @Override
            public Object apply(Object obj) {
                KymAnalyticsConfig config = (KymAnalyticsConfig) obj;
                Objects.requireNonNull(config, "it");
                SharedPreferences preferences = KymAnalyticsConfigRepository.this.preferences;
                Objects.requireNonNull(preferences, "storage");
                // Saving, caching and the threshold update run only after a successful fetch.
                // apply writes the preference without waiting for the disk.
                SharedPreferences.Editor editor = preferences.edit();
                Objects.requireNonNull(editor, "editor");
                editor.putString("config", KymAnalyticsConfigRepository.this.configAdapter.toJson(config));
                editor.apply();
                KymAnalyticsConfigRepository.this.lastConfiguration = config;
                KymAnalyticsConfigRepository.this.appConfiguration.readingSettings.kymReadThreshold = config.readTrackThreshold;
                return config;
            }
        }).onErrorReturn(new Function() {
            @Override
            public Object apply(Object obj) {
                Objects.requireNonNull((Throwable) obj, "it");
                // On any fetch error the last config is emitted instead; if none was ever loaded
                // an empty config with tracking off is emitted, and not kept.
                if (KymAnalyticsConfigRepository.this.lastConfiguration == null) {
                    return new KymAnalyticsConfig("", false, false, 0, 0L, 0);
                }
                return KymAnalyticsConfigRepository.this.lastConfiguration;
            }
        });
        Objects.requireNonNull(result, "service.get().map {\n    \u2026urn { lastConfiguration }");
        return result;
    }
}
