/*
 * Stores a fetched profile list in the service's issueListCache under the key given at
 * construction, as a side-effect step in a profile-list stream.
 */
package app.analytics.tracking;

import java.util.List;
import io.reactivex.functions.Consumer;

/**
 * Writer to the cache for {@link ProfileService#issueListCache}
 */
public final class ArticleListCacheWriter implements Consumer<List<AnalyticsProfile>> {

    public final ProfileService profileService;
    public final String key;

    public ArticleListCacheWriter(ProfileService profileService, String key) {
        this.profileService = profileService;
        this.key = key;
    }

    @Override
    public void accept(List<AnalyticsProfile> list) {
        // issueListCache is persistent, so this also writes the list as JSON to shared
        // preferences.
        profileService.issueListCache.put(key, list);
    }
}
