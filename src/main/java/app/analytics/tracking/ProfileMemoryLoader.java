package app.analytics.tracking;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Try finding the profile uid in {@link ProfileService#memoryProfiles} cache. If not found there, we need to fetch it with http request.
 */
public final class ProfileMemoryLoader implements Function<AnalyticsProfile, Observable<TrackingSession>> {
    public final ProfileService profileService;

    public ProfileMemoryLoader(ProfileService profileService) {
        this.profileService = profileService;
    }

    @Override
    public Observable<TrackingSession> apply(AnalyticsProfile inputProfile) {
        // Uses the in-memory profile cache as the store, so profiles found this way are not
        // written to shared preferences.
        return profileService.fetchProfile(inputProfile.id, inputProfile.version, profileService.memoryProfiles).toObservable();
    }
}
