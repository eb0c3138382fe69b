/*
 * Request parameters holding only "socialProfileId", copied from the provider's profile when
 * built, so a later profile change does not update an existing map.
 */
package app.articles.parse;

import java.util.HashMap;

public class ProfileParams extends HashMap<String, String> {
    public final ProfileFeedProvider owner;

    public ProfileParams(ProfileFeedProvider profileFeedProvider) {
        super();
        this.owner = profileFeedProvider;
        put("socialProfileId", profileFeedProvider.socialProfile.profileId);
    }
}
