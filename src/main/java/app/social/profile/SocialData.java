/*
 * Parses a whole social profile response into profile details, connections, opinions, led trends
 * and owned publications. parse fills this instance and returns it, so calls can be chained. The
 * profile is parsed first because its private flag decides whether the rest is read. For a private
 * profile the connection, opinion and trend lists are created empty, while owned publications are
 * read in both cases.
 */
package app.social.profile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.comments.CollectionList;
import app.comments.ItemList;
import app.comments.OpinionList;
import app.comments.SizedList;
import app.opinion.ui.Opinion;
import app.opinion.ui.OpinionText;

import java.util.ArrayList;
import java.util.List;

import static app.view.util.AppUtils.getFirstJsonObject;
import static app.view.util.AppUtils.getInt;
import static app.view.util.AppUtils.getJsonArray;
import static app.view.util.AppUtils.getJsonObject;

public class SocialData {

    public ProfileDetails profile;
    public SocialConnections connections;
    public CollectionList collections;
    public List<String> ownedPublications = new ArrayList<>();
    public List<Opinion> opinions;
    public List<OpinionText> trends;

    public SocialData parse(JsonElement json) {
        // Either casing of the key is accepted for the nested profile object.
        JsonElement socialInfo = getFirstJsonObject(json, "SocialInfo", "socialInfo");
        profile = new ProfileDetails(socialInfo);

        if (profile.isPrivate) {
            // a private profile exposes no followers, opinions or trends
            connections = new SocialConnections();
            connections.isFollowing = false;
            connections.followers = new SizedList<>(0, 0);
            connections.follows = new SizedList<>(0, 0);
            // followedByCurrentUser is overwritten from the connections result in both branches,
            // so a private profile reports false whatever its own JSON said.
            profile.followedByCurrentUser = connections.isFollowing;
            opinions = new OpinionList(0, 0);
            trends = new ItemList(0, 0);
        } else {
            // The opinion and trend arrays are fetched by dotted paths into nested objects. A
            // missing array leaves an empty list, while the total still comes from the top-level
            // count.
            JsonElement socialConnections = getJsonObject(json, "UserFollowers");
            connections = SocialConnections.parse(socialConnections);
            profile.followedByCurrentUser = connections.isFollowing;

            JsonArray opinionItems = getJsonArray(json, "Opinions.Items");
            int opinionsTotal = getInt(json, "OpinionsTotal");
            // For example, three opinion items with OpinionsTotal 40 build OpinionList(3, 40)
            // holding three Opinion objects.
            opinions = new OpinionList(opinionItems != null ? opinionItems.size() : 0, opinionsTotal);
            if (opinionItems != null) {
                for (JsonElement element : opinionItems) opinions.add(new Opinion(element.getAsJsonObject()));
            }

            JsonArray trendsItems = getJsonArray(json, "TrendsWhereUserIsLeader.Items");
            int trendsTotal = getInt(json, "TrendsWhereUserIsLeaderTotal");
            trends =
                    new ItemList(trendsItems != null ? trendsItems.size() : 0, trendsTotal);

            if (trendsItems != null) {
                for (JsonElement element : trendsItems)
                    trends.add(new OpinionText(element.getAsJsonObject()));
            }
        }

        JsonArray ownedPublications = getJsonArray(json, "ownedPublications");

        // An absent or empty array gives an empty list; otherwise each element is read as a
        // string, in order.
        if (ownedPublications == null || ownedPublications.isJsonNull() || ownedPublications.size() == 0) {
            this.ownedPublications = new ArrayList<>(0);
        } else {
            this.ownedPublications = new ArrayList<>(ownedPublications.size());
            for (int i = 0; i < ownedPublications.size(); i++) {
                this.ownedPublications.add(ownedPublications.get(i).getAsString());
            }
        }

        return this;
    }
}
