package app.analytics.tracking;

import s1.c.d0.h;

/**
 * Try finding the profile uid in {@link ProfileService#memoryProfiles} cache. If not found there, we need to fetch it with http request.
 */
public final class ProfileMemoryLoader implements h<AnalyticsProfile, s1.c.p<TrackingSession>> {
    public final ProfileService profileService;

    public ProfileMemoryLoader(ProfileService profileService) {
        this.profileService = profileService;
    }

    @Override
    public s1.c.p<TrackingSession> apply(AnalyticsProfile inputProfile) {
        // Uses the in-memory profile cache as the store, so profiles found this way are not
        // written to shared preferences.
        return profileService.fetchProfile(inputProfile.id, inputProfile.version, profileService.memoryProfiles).A();
    }
}
