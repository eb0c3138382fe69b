/*
 * Holds the summary fields of a user profile, filled from JSON in either of two key casings or
 * from a bare name and photo. The JSON constructor picks the casing by whether a capitalized
 * Nickname key exists, then reads the same set of fields under that casing. isCurrentUser comes
 * from an explicit flag when one is present, and otherwise from comparing the account number with
 * a value from the default sync service.
 */
package app.social.profile;

import com.google.gson.JsonElement;

import app.di.AppContainer;

import static app.view.util.AppUtils.getBoolean;
import static app.view.util.AppUtils.getLong;
import static app.view.util.AppUtils.getString;

public class UserProfile {

    public boolean isPrivate;
    public boolean followedByCurrentUser;
    public String photoUrl;
    public String nickname;
    public String profileId;
    public String location;
    public boolean isCurrentUser;

    public UserProfile() {
        // default constructor
    }

    public UserProfile(JsonElement json) {
        // Casing is decided once, by Nickname, so a payload that mixes casings is read only
        // through the capitalized keys.
        if (json.getAsJsonObject().has("Nickname")) {
            isPrivate = getBoolean(json, "IsProfilePrivate");
            nickname = getString(json, "Nickname");

            // profileId prefers ProfileId, falls back to ProfileName, and stays null when neither
            // key exists.
            if (json.getAsJsonObject().has("ProfileId")) {
                profileId = getString(json, "ProfileId");
            } else if (json.getAsJsonObject().has("ProfileName")) {
                profileId = getString(json, "ProfileName");
            }

            photoUrl = getString(json, "PhotoUrl");
            location = getString(json, "Location");
            followedByCurrentUser = getBoolean(json, "FollowedByCurrentUser");
            if (json.getAsJsonObject().has("IsCurrentUser")) isCurrentUser = getBoolean(json, "IsCurrentUser");
            else if (json.getAsJsonObject().has("AccountNumber") && AppContainer.getInstance().getSyncManager().getDefaultService() != null) {
                isCurrentUser = getLong(json, "AccountNumber") == AppContainer.getInstance().getSyncManager().getDefaultService().expiryTime;
            }
        } else {
            isPrivate = getBoolean(json, "isProfilePrivate");
            nickname = getString(json, "nickname");

            if (json.getAsJsonObject().has("profileId")) {
                profileId = getString(json, "profileId");
            } else if (json.getAsJsonObject().has("profileName")) {
                profileId = getString(json, "profileName");
            }

            photoUrl = getString(json, "photoUrl");
            location = getString(json, "location");
            followedByCurrentUser = getBoolean(json, "followedByCurrentUser");
            if (json.getAsJsonObject().has("isCurrentUser")) isCurrentUser = getBoolean(json, "isCurrentUser");
            else if (json.getAsJsonObject().has("accountNumber") && AppContainer.getInstance().getSyncManager().getDefaultService() != null) {
                isCurrentUser = getLong(json, "accountNumber") == AppContainer.getInstance().getSyncManager().getDefaultService().expiryTime;
            }
        }
    }

    public UserProfile(String name, String photoUrl) {
        // The one name serves as both id and nickname, and all boolean fields stay false.
        profileId = name;
        nickname = name;
        this.photoUrl = photoUrl;
    }
}
