/*
 * Builds the follower and following lists from a connections JSON object, plus whether the current
 * user follows this profile. Each list of parsed profiles is paired with a total reduced by the
 * matching other-count field.
 */
package app.social.profile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.comments.SizedList;

import java.util.List;

import static app.view.util.AppUtils.getBoolean;
import static app.view.util.AppUtils.getInt;
import static app.view.util.AppUtils.getJsonArray;

public class SocialConnections {

    public SizedList<UserProfile> followers;
    public SizedList<UserProfile> follows;
    public boolean isFollowing;

    public static SocialConnections parse(JsonElement json) {
        SocialConnections connections = new SocialConnections();
        connections.isFollowing = getBoolean(json, "IsFollowing");

        JsonArray followers = getJsonArray(json, "Followers");
        // For example, FollowersTotal 10 and FollowersOtherCount 3 give a second argument of 7,
        // alongside the array length.
        connections.followers = new SizedList<>(
                followers.size(), getInt(json, "FollowersTotal") - getInt(json, "FollowersOtherCount"));
        addProfiles(followers, connections.followers);

        JsonArray follows = getJsonArray(json, "Follows");
        connections.follows = new SizedList<>(
                follows.size(), getInt(json, "FollowsTotal") - getInt(json, "FollowsOtherCount"));
        addProfiles(follows, connections.follows);

        return connections;
    }

    public static void addProfiles(JsonArray json, List<UserProfile> list) {
        // Each element becomes a UserProfile through its JSON constructor, in array order.
        for (JsonElement element : json) list.add(new UserProfile(element));
    }
}
