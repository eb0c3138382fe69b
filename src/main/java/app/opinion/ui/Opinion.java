/*
 * Serializable holder for one opinion. It is either filled field by field after the empty
 * constructor, or read from a JSON object through AppUtils lookups that use all-lowercase key
 * names.
 */
package app.opinion.ui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

import app.view.util.AppUtils;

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
        // The lookups below use lowercase key names, so the copy's keys go through
        // lowercaseJsonKeys first. Working on the re-parsed copy leaves the caller's JsonObject
        // untouched.
        AppUtils.lowercaseJsonKeys(o);
        opinionId = AppUtils.getLong(o, "opinionid");
        text = AppUtils.getString(o, "text");
        webName = AppUtils.getString(o, "webname");
        followersCount = AppUtils.getInt(o, "numberoffollowers");
        visibleFollowersCount = AppUtils.getInt(o, "numberofvisiblefollowers");
        followedByCurrentUser = AppUtils.getBoolean(o, "followedbycurrentuser");
    }
}
