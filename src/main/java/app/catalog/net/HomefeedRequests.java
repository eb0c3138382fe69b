/*
 * Builds home-feed API requests against the default service and caches the preload response. Feed
 * pages and the token update are returned as an RxJava Single and Completable.
 * getPreloadedHomefeed instead blocks, and under a global lock it reuses an in-memory cached copy
 * unless a refresh is forced.
 */
package app.catalog.net;

import app.di.AppContainer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.util.Date;

import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Completable;
import io.reactivex.Single;

public class HomefeedRequests {
    /**
     * The lock makes concurrent preload callers wait, so a later caller can read the entry an
     * earlier one cached instead of fetching again.
     */
    public static final Object LOCK = new Object();

    public static Single<JsonElement> fetchHomefeedItems(int i, String str, String str2, int i2, boolean z) {
        ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "v1/homefeed/items");
        apiRequest.uriBuilder.appendQueryParameter("direction", String.valueOf(i));
        // A null token and a null injected article id are sent as empty parameters rather than
        // being omitted.
        apiRequest.uriBuilder.appendQueryParameter("token", str == null ? "" : str);
        apiRequest.uriBuilder.appendQueryParameter("limit", String.valueOf(i2));
        apiRequest.uriBuilder.appendQueryParameter("include", Boolean.toString(z));
        apiRequest.uriBuilder.appendQueryParameter("injectArticleId", str2 == null ? "" : str2);
        apiRequest.uriBuilder.appendQueryParameter("articleFields", Integer.toString(3439));
        return apiRequest.get();
    }

    public static JsonElement getPreloadedHomefeed(boolean z, Service service) {
        JsonElement jsonElement = null;
        // With no service, or with the service in offline mode, the method returns null without
        // touching the cache.
        if (service == null || service.offlineMode) {
            return null;
        }
        ApiRequest apiRequest = new ApiRequest(service, "preload");
        String cacheKey;
        // The cache key is the URL plus, when a body exists, the body's hash, so requests that
        // differ only in body get separate entries.
        if (apiRequest.body == null) {
            cacheKey = apiRequest.buildUrl();
        } else {
            cacheKey = apiRequest.buildUrl() + apiRequest.body.hashCode();
        }
        if (cacheKey == null) {
            return null;
        }
        synchronized (LOCK) {
            // Passing true skips the cache read and forces a fresh fetch, whose result then
            // replaces the entry.
            if (!z) {
                jsonElement = (JsonElement) ObjectCacheHolder.cache.get(cacheKey);
            }
            if (jsonElement == null) {
                try {
                    jsonElement = (JsonElement) apiRequest.get().blockingGet();
                } catch (Throwable unused) {
                }
                if (jsonElement != null) {
                    // The entry expires at the current time plus 60000 + 840000 = 900000 ms, which
                    // is 15 minutes.
                    ObjectCacheHolder.cache.put(cacheKey, new Date().getTime() + 60000 + 840000, jsonElement);
                }
            }
        }
        return jsonElement;
    }

    public static Completable fetchHomefeedToken(String str) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", str);
        ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "v1/homefeed/token");
        apiRequest.setBody(jsonObject);
        Single put = apiRequest.put();
        // The Single's value is discarded; the Completable only signals success or the request's
        // error.
        return new CompletableFromSingle(put);
    }
}
