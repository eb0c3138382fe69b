/*
 * Returns the featured-hotspot JSON as a string, taken from the "FeaturedBy" shared preferences
 * when it is fresh and fetched otherwise. Freshness depends on the saved time and the saved
 * hotspot id, which is compared with the store's lastStatus. A fetch blocks the calling thread
 * until the request completes, then rewrites the id, the data and the time together, so the next
 * call can reuse them.
 */
package app.catalog;

import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import j.a.a.a.o1.hotspot.HotspotStatus;
import app.catalog.net.ApiRequest;
import app.catalog.net.PlaceholderHolder;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.Callable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class FeaturedDataLoader<V> implements Callable {

    public final FeaturedContentStore viewModel;
    public final Service service;

    @Override
    public Object call() {
        AppContainer locator = AppContainer.getInstance();
        SharedPreferences preferences = locator.appContext.getSharedPreferences("FeaturedBy", 0);
        // cached data is reloaded after one hour or when the hotspot changes
        boolean needUpdate = new Date().getTime() - preferences.getLong("updatedAt", 0L) > 3600000;
        String result = "";
        String hotspotId = preferences.getString("hotspot_id", "");
        HotspotStatus status = this.viewModel.lastStatus;
        // A cache hit needs both a matching hotspot id and an age of at most one hour; a missing
        // saved time reads as 0, so the first run fetches. With no lastStatus the id is compared
        // with null, which the stored id, defaulting to an empty string, does not equal, so such
        // calls fetch.
        if (Objects.equals(hotspotId, status != null ? status.hotspotId : null) && !needUpdate) {
            String cached = preferences.getString("featured_data", "");
            if (cached != null) {
                result = cached;
            }
        } else {
            PlaceholderHolder featuredContentService = this.viewModel.serviceGate;
            Integer limit = 100;
            Objects.requireNonNull(featuredContentService);
            ApiRequest request = new ApiRequest(this.service, "catalog/v1/featured/hotspot");
            if (limit != null) {
                String limitValue = String.valueOf(limit.intValue());
                request.uriBuilder.appendQueryParameter("limit", limitValue);
            }

            Single<JsonElement> single = request.get();
            // blockingGet waits on the current thread and rethrows a request error, so nothing is
            // saved when the fetch fails.
            result = ((JsonElement) single.subscribeOn(Schedulers.computation()).blockingGet()).toString();
            SharedPreferences.Editor editor = preferences.edit();
            HotspotStatus currentStatus = this.viewModel.lastStatus;
            // This reads lastStatus again after the fetch, so the saved id is the status at save
            // time, not the one checked above.
            editor.putString("hotspot_id", currentStatus != null ? currentStatus.hotspotId : null);
            editor.putString("featured_data", result);
            editor.putLong("updatedAt", new Date().getTime());
            // apply() persists asynchronously, but the new values are visible to the next read
            // from these preferences right away.
            editor.apply();
        }

        return result;
    }

    public FeaturedDataLoader(FeaturedContentStore viewModel, Service service) {
        this.viewModel = viewModel;
        this.service = service;
    }
}
