/*
 * Stores a fetched profile list in the service's issueListCache under the key given at
 * construction. fetchIssueProfiles runs it through doOnSuccess, so only successful fetches are
 * cached.
 */
package app.analytics.tracking;

import java.util.List;
import io.reactivex.functions.Consumer;

/**
 * Writer to the cache for {@link ProfileService#issueListCache}
 */
public final class IssueListCacheWriter implements Consumer<List<AnalyticsProfile>> {

    public final ProfileService profileService;
    public final String key;

    public IssueListCacheWriter(ProfileService profileService, String key) {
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
