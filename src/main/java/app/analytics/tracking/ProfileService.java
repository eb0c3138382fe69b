/*
 * Resolves analytics profiles into tracking sessions through layered caches. fetchProfile checks
 * an in-memory session cache first, then a profile cache chosen by the caller (memory or
 * persisted), and only then asks the server. fetchIssueProfiles does the same for an issue's
 * profile list, keyed by cid and date. PersistentCache keeps a 50-entry LRU in front of the
 * "AnalyticProfiles" shared preferences and stores values as Gson JSON.
 */
package app.analytics.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;
import app.catalog.net.JsonArrayListMapperAlt;
import app.issue.layout.Issue;
import app.json.mapping.JsonMappers;
import app.logging.LogRouter;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import androidx.collection.LruCache;
import io.reactivex.internal.operators.single.SingleJust;

public class ProfileService {

    /**
     * Volatile cache of at most 50 entries. The least recently used entry is evicted when it is
     * full.
     */
    public static class MemoryCache<K, V> implements Cache<K, V> {
        public LruCache<K, V> cache;
        public MemoryCache() {
            cache = new LruCache<>(50);
        }

        @Override
        public V get(K key) {
            return cache.get(key);
        }

        @Override
        public void put(K key, V value) {
            cache.put(key, value);
        }
    }

    /**
     * Two-level cache. Reads check the in-memory LRU first and then shared preferences, using the
     * key as the preference key. Values round-trip through Gson JSON with the Type given at
     * construction.
     */
    public static class PersistentCache<K extends String, V> implements Cache {
        public final Type type;
        public final Context context;
        public final LruCache<K, V> cache = new LruCache<>(50);

        public PersistentCache(Context context, Type type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public V get(Object key) {
            final String k = (String)key;
            V result = cache.get((K) k);
            // On a miss, the stored JSON is parsed. A missing or empty string, or a parse error
            // (which is logged), yields null, and only non-null results are copied into the LRU.
            if(result == null) {
                String resultString = context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE).getString(k, null);
                result = null;
                if(!TextUtils.isEmpty(resultString)) {
                    try {
                        result = new Gson().fromJson(resultString, type);
                    } catch(Exception e) {
                        LogRouter.broadcast.errorThrowable("Analytic", e);
                    }
                }

                if(result != null) {
                    cache.put((K) k, result);
                }
            }
            return result;
        }

        @Override
        public void put(Object key, Object value) {
            // Writes go to both levels. apply saves the preference asynchronously, so the LRU
            // serves the value at once.
            cache.put((K)key, (V)value);
            String resultString = new Gson().toJson(value);
            context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE).edit().putString((String)key, resultString).apply();
        }
    }

    public interface Cache<K, V> {
        V get(K key);
        void put(K key, V value);
    }

    /**
     * Both persistent caches write to the same "AnalyticProfiles" preferences file. A list key and
     * a profile UID that happened to be equal would overwrite each other's entry.
     */
    public final Cache<String, List<AnalyticsProfile>> issueListCache;
    public final Cache<String, AnalyticsProfile> profileStore;

    /**
     * memoryProfiles is the volatile store that callers can pass to fetchProfile in place of
     * profileStore. profileCache holds sessions by profile UID.
     */
    public final Cache<String, AnalyticsProfile> memoryProfiles = new MemoryCache<>();
    public final Cache<String, TrackingSession> profileCache = new MemoryCache<>();


    public ProfileService(Context context) {
        // An anonymous TypeToken subclass keeps the ArrayList element type AnalyticsProfile so
        // Gson can rebuild the list elements; a plain class literal would lose it.
        Type type = new TypeToken<ArrayList<AnalyticsProfile>>() {}.getType();
        issueListCache = new PersistentCache<>(context, type);
        profileStore = new PersistentCache<>(context, AnalyticsProfile.class);
    }

    /**
     * Looks up the session cache, then the given profile store, and fetches the profile from the server
     * when it is missing or older than the minimum version.
     */
    public final Single<TrackingSession> fetchProfile(final String profileUID, long minimumVersion, final Cache<String, AnalyticsProfile> profileStore) {
        // A cached session is returned only if its profile version is at least minimumVersion. For
        // example, a cached version 3 serves a minimum of 2 or 3 but not 4.
        TrackingSession session = profileCache.get(profileUID);
        if(session != null) {
            long version = session.profile.version;
            if(version >= minimumVersion) {
                return new SingleJust<>(session);
            }
        }

        AnalyticsProfile profile = profileStore.get(profileUID);
        Single<AnalyticsProfile> result;
        // A missing profile, or one older than minimumVersion, triggers a request to
        // "v1/analyticprofiles/{encoded UID}/app". On success the response is mapped to a profile
        // and saved in the caller's store.
        if(profile == null || profile.version < minimumVersion) {
            Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
            StringBuilder builder = new StringBuilder("v1/analyticprofiles/");
            builder.append(URLEncoder.encode(profileUID));
            builder.append("/app");
            final String url = builder.toString();
            final ApiRequest request = new ApiRequest(service, url);
            result = request.get()
                    .map(JsonMappers::toAnalyticsProfile)
                    .doOnSuccess(inputProfile -> profileStore.put(profileUID, inputProfile));
            // With no cached profile there is no fallback, so a server error reaches the
            // subscriber.
            if(profile != null) {
                // An outdated cached profile is passed to onErrorReturnItem as the fallback value.
                result = result.onErrorReturnItem(profile);
            }
        } else {
            result = new SingleJust<>(profile);
        }
        // Every profile that gets this far becomes a new TrackingSession, which creates a fresh
        // tracker for the profile's type.
        return result.map(TrackingSession::new);
    }

    /**
     * Returns the analytics profiles of an issue, from the cache or else from the server.
     */
    public Single<List<AnalyticsProfile>> fetchIssueProfiles(Issue issue) {
        // The cache key joins cid and getDateString with "/". The request path instead formats
        // getDate as yyyyMMdd after the encoded cid.
        String key = issue.getCid() + "/" + issue.getDateString();
        List<AnalyticsProfile> result = issueListCache.get(key);
        List<AnalyticsProfile> source = result;
        Single<List<AnalyticsProfile>> observable;
        if (result == null) {
            observable = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), new StringBuilder("v1/analyticprofiles/issues/").append(URLEncoder.encode(issue.getCid())).append("/").append((new SimpleDateFormat("yyyyMMdd", Locale.US)).format(issue.getDate())).toString()).get()
                    .map(JsonArrayListMapperAlt.INSTANCE)
                    .doOnSuccess(new IssueListCacheWriter(this, key));
            if (source != null) {
                observable = observable.onErrorReturnItem(source);
            } else {
                // A failed request yields an empty list, so the issue is tracked with no profiles.
                // That empty list is not cached, because doOnSuccess sits before the error
                // fallback.
                observable = observable.onErrorReturnItem(new ArrayList<>());
            }
        } else {
            // A cached list is served without a request, even if it is empty.
            observable = new SingleJust<>(result);
        }
        return observable;
    }
}
