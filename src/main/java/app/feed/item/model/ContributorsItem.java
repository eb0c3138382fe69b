/*
 * Feed row of contributors tied to an Opinion. The constructor turns the RecentlyJoined and
 * Leaders arrays of contributorsJson into two lists of UserProfile and stores the other arguments
 * as given. The row's item id is the opinion's id.
 */
package app.feed.item.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.comments.Comment;
import app.comments.SizedList;
import app.opinion.ui.Opinion;
import app.social.profile.UserProfile;

public class ContributorsItem implements FeedItem {
    public Opinion dataItem;
    public SizedList<UserProfile> recentlyJoined;
    public SizedList<UserProfile> leaders;
    public final JsonArray recentlyJoinedJson;
    public final Comment leadersJson;
    public final JsonObject contributorsJson;

    public ContributorsItem(final Opinion dataItem, final JsonArray recentlyJoinedJson, final Comment leadersJson, final JsonObject contributorsJson){
        this.dataItem = dataItem;
        this.recentlyJoinedJson = recentlyJoinedJson;
        this.leadersJson = leadersJson;
        this.contributorsJson = contributorsJson;
        this.recentlyJoined = new SizedList<>(0, 0);
        // getAsJsonArray returns null for a missing key, so iterating over it would throw
        // NullPointerException. Both keys must be present and hold arrays.
        for(JsonElement json : contributorsJson.getAsJsonArray("RecentlyJoined")){
            this.recentlyJoined.add(new UserProfile(json));
        }
        this.leaders = new SizedList<>(0, 0);
        for(JsonElement json : contributorsJson.getAsJsonArray("Leaders")){
            this.leaders.add(new UserProfile(json));
        }
    }

    @Override
    public long getItemId() {
        // The opinion id doubles as the adapter item id, so two rows built for the same opinion
        // share an id.
        return dataItem.opinionId;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        // View type 4 sets this row apart from the other rows in this package, which use 1, 8, 15
        // and 16.
        return 4;
    }
}
