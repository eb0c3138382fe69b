/*
 * Query parameters naming the profile by its resolved profileId, under socialProfileId.
 */
package app.articles.parse;

import java.util.HashMap;

public class ProfileQueryParams extends HashMap<String, String> {

    public ProfileQueryParams(ProfileFeed profileFeed) {
        put("socialProfileId", profileFeed.profileId);
    }
}
