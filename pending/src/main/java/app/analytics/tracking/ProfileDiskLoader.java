package app.analytics.tracking;

import s1.c.d0.h;

/**
 * Try finding the profile uid in {@link ProfileService#profileStore} cache. If not found there, we need to fetch it with http request.
 */
public final class ProfileDiskLoader implements h<AnalyticsProfile, s1.c.p<TrackingSession>> {
    public final ProfileService profileService;

    public ProfileDiskLoader(ProfileService profileService) {
        this.profileService = profileService;
    }

    @Override
    public s1.c.p<TrackingSession> apply(AnalyticsProfile inputProfile) {
        // Uses the persistent profile store, so fetched profiles are also saved to shared
        // preferences.
        return profileService.fetchProfile(inputProfile.id, inputProfile.version, profileService.profileStore).A();
    }
}
