/*
 * Parses hotspot JSON text into a FeaturedContentHotSpotResponse with the store's Moshi adapter,
 * as one step of the featured-content load chain.
 */
package app.catalog;

import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.Objects;

public final class FeaturedContentJsonMapper<T, R> implements Function<String, FeaturedContentHotSpotResponse> {
    public final FeaturedContentStore store;

    public FeaturedContentJsonMapper(FeaturedContentStore featuredContentStore) {
        this.store = featuredContentStore;
    }

    @Override
    public FeaturedContentHotSpotResponse apply(String str) throws IOException {
        Object fromJson = this.store.hotSpotAdapter.fromJson(str);
        // A null parse result, as for the JSON text null, fails here with NullPointerException
        // instead of reaching the next mapping step.
        Objects.requireNonNull(fromJson);
        return (FeaturedContentHotSpotResponse) fromJson;
    }
}
