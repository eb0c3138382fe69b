package app.opinion.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

import app.utils.JsonUtils;

public class Opinion implements Serializable {
    public long opinionId;
    public String text;
    public String webName;
    public int followersCount;
    public int visibleFollowersCount;
    public boolean followedByCurrentUser;

    public Opinion() {
    }

    public Opinion(JsonObject jsonObject) {
        // Parse a copy of the given object
        JsonObject o = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        JsonUtils.lowercaseJsonKeys(o);
        // Lookups use lowercase names, so mixed-case keys such as "OpinionId" in the input still
        // match.
        opinionId = JsonUtils.getLong(o, "opinionid");
        text = JsonUtils.getString(o, "text");
        webName = JsonUtils.getString(o, "webname");
        followersCount = JsonUtils.getInt(o, "numberoffollowers");
        visibleFollowersCount = JsonUtils.getInt(o, "numberofvisiblefollowers");
        followedByCurrentUser = JsonUtils.getBoolean(o, "followedbycurrentuser");
    }
}
