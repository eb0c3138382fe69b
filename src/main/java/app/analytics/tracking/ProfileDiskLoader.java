package app.analytics.tracking;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Try finding the profile uid in {@link ProfileService#profileStore} cache. If not found there, we need to fetch it with http request.
 */
public final class ProfileDiskLoader implements Function<AnalyticsProfile, Observable<TrackingSession>> {
    public final ProfileService profileService;

    public ProfileDiskLoader(ProfileService profileService) {
        this.profileService = profileService;
    }

    @Override
    public Observable<TrackingSession> apply(AnalyticsProfile inputProfile) {
        // Uses the persistent profile store, so fetched profiles are also saved to shared
        // preferences.
        return profileService.fetchProfile(inputProfile.id, inputProfile.version, profileService.profileStore).toObservable();
    }
}
